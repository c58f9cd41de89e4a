/*
 * Part of the server stand-in: the BloodSugar, Insulin and TestRecord calls. Readings, doses and
 * test records are kept per account (the Token's); what is posted is what is read back.
 */
package com.km.bloodpressure.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.km.bloodpressure.server.BackendStub.expired;
import static com.km.bloodpressure.server.BackendStub.fail;
import static com.km.bloodpressure.server.BackendStub.ok;

class BloodSugarRoutes {

    /** The insulin catalogue the name picker shows: kind -> drugs. */
    private static final String[][] INSULIN_NAMES = {
            {"速效胰岛素", "门冬胰岛素", "赖脯胰岛素", "谷赖胰岛素"},
            {"短效胰岛素", "普通胰岛素", "生物合成人胰岛素"},
            {"中效胰岛素", "低精蛋白锌胰岛素", "精蛋白生物合成人胰岛素"},
            {"长效胰岛素", "甘精胰岛素", "地特胰岛素", "德谷胰岛素"},
            {"预混胰岛素", "门冬胰岛素30", "赖脯胰岛素25", "精蛋白生物合成人胰岛素30R"},
    };

    static void register(BackendStub stub) {
        stub.route("GET", "api/Insulin/GetInsulinNames", call -> {
            List<Map<String, Object>> names = new ArrayList<>();
            int id = 1;
            for (String[] kind : INSULIN_NAMES) {
                Map<String, Object> name = new LinkedHashMap<>();
                int parent = id++;
                name.put("ID", parent);
                name.put("IsLetName", kind[0]);
                name.put("ParentID", 0);
                List<Map<String, Object>> sons = new ArrayList<>();
                for (String drug : Arrays.copyOfRange(kind, 1, kind.length)) {
                    Map<String, Object> son = new LinkedHashMap<>();
                    son.put("ID", id++);
                    son.put("IsLetName", drug);
                    son.put("ParentID", parent);
                    sons.add(son);
                }
                name.put("sonList", sons);
                names.add(name);
            }
            return ok(names);
        });
        stub.route("POST", "api/Insulin/InsertInsulin", call -> {
            Accounts.Account account = call.account();
            if (account == null) {
                return expired();
            }
            String name = call.param("Name");
            if (name == null || name.trim().isEmpty()) {
                return fail("请输入药名");
            }
            int dose;
            try {
                dose = Integer.parseInt(call.param("Dose"));
            } catch (NumberFormatException e) {
                return fail("剂量格式不正确");
            }
            Map<String, Object> row = record(account);
            row.put("IsletName", name);
            row.put("Dose", dose);
            row.put("Note", call.param("Comment"));
            row.put("MedicineTime", call.param("Time"));
            add(stub, "insulin", account, row);
            return ok(null);
        });
        stub.route("GET", "api/Insulin/GetInsulinData", call -> {
            Accounts.Account account = call.account();
            if (account == null) {
                return expired();
            }
            List<Map<String, Object>> doses = list(stub, "insulin", account);
            Map<String, Object> reply = ok(doses);
            reply.put("RecordsCount", doses.size());
            return reply;
        });
        stub.route("POST", "api/BloodSugar/AddBloodSugar", call -> {
            Accounts.Account account = call.account();
            if (account == null) {
                return expired();
            }
            float value;
            int type;
            try {
                value = Float.parseFloat(call.param("Value"));
                type = Integer.parseInt(call.param("TabType"));
            } catch (RuntimeException e) {
                return fail("数据格式不正确");
            }
            if (value <= 0 || type < 1 || type > 9) {
                return fail("数据格式不正确");
            }
            Map<String, Object> row = record(account);
            row.put("TimeStep", call.param("CreateTime"));
            row.put("Value", String.valueOf(value));
            row.put("Type", String.valueOf(type));
            row.put("Note", call.param("Remark"));
            add(stub, "bloodSugar", account, row);
            return ok(null);
        });
        stub.route("GET", "api/BloodSugar/GetBloodSugarData", call -> {
            Accounts.Account account = call.account();
            if (account == null) {
                return expired();
            }
            List<Map<String, Object>> all = list(stub, "bloodSugar", account);
            int index = Integer.parseInt(call.param("pageIndex"));
            int size = Integer.parseInt(call.param("pageSize"));
            int from = Math.min(all.size(), index * size);
            return ok(new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
        });
        stub.route("POST", "api/TestRecord/AddTestRecord", call -> {
            Accounts.Account account = call.account();
            if (account == null) {
                return expired();
            }
            Map<String, Object> row = record(account);
            for (String field : new String[]{"MeasureType", "MeasureDate", "Value", "Type", "More"}) {
                row.put(field, call.param(field));
            }
            add(stub, "testRecords", account, row);
            return ok(null);
        });
    }

    private static Map<String, Object> record(Accounts.Account account) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("AccountID", account.id);
        row.put("CreatedTime", String.valueOf(System.currentTimeMillis()));
        row.put("IsDeleted", "false");
        return row;
    }

    private static void add(BackendStub stub, String kind, Accounts.Account account, Map<String, Object> row) {
        List<Map<String, Object>> rows = list(stub, kind, account);
        row.put("ID", rows.size() + 1);
        rows.add(0, row);
    }

    /** The account's rows of one kind, newest first. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> list(BackendStub stub, String kind, Accounts.Account account) {
        Map<Integer, List<Map<String, Object>>> byAccount =
                (Map<Integer, List<Map<String, Object>>>) stub.state.computeIfAbsent(kind, k -> new HashMap<>());
        return byAccount.computeIfAbsent(account.id, k -> new ArrayList<>());
    }
}
