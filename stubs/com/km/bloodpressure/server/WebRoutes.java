/*
 * Part of the server stand-in: the web pages (health tests, the psychological test, the
 * Health-360 H5 pages, Dr. Kang) and the app version check.
 */
package com.km.bloodpressure.server;

import com.km.bloodpressure.util.ApiConfig;

import java.util.LinkedHashMap;
import java.util.Map;

import static com.km.bloodpressure.server.BackendStub.ok;

class WebRoutes {

    /** Health test 18: constitution types and the question that scores each (answers 1..5). */
    private static final String[][] CONSTITUTION = {
            {"气虚质", "您容易疲乏吗？"}, {"阳虚质", "您手脚发凉吗？"}, {"阴虚质", "您感到手脚心发热吗？"}, {"痰湿质", "您感到身体沉重不轻松吗？"}};
    /** Psychological test questions, answers 1 (never) .. 4 (always). */
    private static final String[] PSYCHOLOGICAL = {"最近您感到紧张或压力大吗？", "您入睡困难吗？", "您对事情失去兴趣了吗？", "您容易发脾气吗？", "您感到孤独吗？"};

    static void register(BackendStub stub) {
        ApiConfig.HEALTH_TEST_URL = stub.url() + "HealthTest/TemplateIndex";

        stub.route("GET", "HealthTest/templateList", call ->
                page("健康评测", "<a href=\"/HealthTest/TemplateIndex/18\">中医体质检测</a>"));
        stub.route("GET", "HealthTest/TemplateIndex/{}", call -> {
            if (!"18".equals(call.segment(2))) {
                return page("找不到网页", "没有这项评测");
            }
            StringBuilder form = new StringBuilder("<form action=\"/HealthTest/Result/18\">");
            for (int i = 0; i < CONSTITUTION.length; i++) {
                form.append(question("q" + (i + 1), CONSTITUTION[i][1], 5));
            }
            return page("中医体质检测", form.append("<button>提交</button></form><a href=\"/HealthTest/templateList\">更多评测</a>").toString());
        });
        stub.route("GET", "HealthTest/Result/{}", call -> {
            String type = "平和质";
            int best = 2;
            for (int i = 0; i < CONSTITUTION.length; i++) {
                int score = answer(call, "q" + (i + 1));
                if (score > best) {
                    best = score;
                    type = CONSTITUTION[i][0];
                }
            }
            return page("体质检测结果", "<p id=\"result\">您的体质：" + type + "</p>");
        });

        stub.route("GET", "Psychological/Test", call -> {
            StringBuilder form = new StringBuilder("<form action=\"/Psychological/Result\">");
            for (int i = 0; i < PSYCHOLOGICAL.length; i++) {
                form.append(question("q" + (i + 1), PSYCHOLOGICAL[i], 4));
            }
            return page("心理测试", form.append("<button>提交</button></form>").toString());
        });
        stub.route("GET", "Psychological/Result", call -> {
            int total = 0;
            for (int i = 0; i < PSYCHOLOGICAL.length; i++) {
                total += answer(call, "q" + (i + 1));
            }
            String level = total <= 8 ? "心理状态良好" : total <= 14 ? "有些压力，注意放松" : "压力较大，建议咨询专业人士";
            return page("心理测试结果", "<p id=\"result\">得分 " + total + "：" + level + "</p>");
        });

        // One H5 page; the route after "#" (not sent to the server) picks the section shown.
        stub.route("GET", "H5/index.html", call -> {
            Accounts.Account account = stub.accounts.byToken(call.param("token"));
            if (account == null) {
                return page("健康档案", "<p>请先登录</p>");
            }
            StringBuilder records = new StringBuilder();
            for (Map<String, Object> row : BloodSugarRoutes.list(stub, "testRecords", account)) {
                records.append("<li>").append(row.get("MeasureDate")).append(" ").append(row.get("Value")).append("</li>");
            }
            return page("健康档案", "<div id=\"healthRecord\"><ul>" + records + "</ul></div>"
                    + "<div id=\"healthRecordIndex\"><p>" + account.info.get("UserName").getAsString() + "</p><p>"
                    + account.info.get("PhoneNumber").getAsString() + "</p></div>"
                    + "<script>var r=location.hash.split('/')[1];['healthRecord','healthRecordIndex'].forEach(function(id){"
                    + "document.getElementById(id).style.display=id==r?'block':'none';});</script>");
        });

        stub.route("GET", "drkang/index", call -> drKang("康博士", call.param("keyword")));
        stub.route("GET", "drkang/test/resetProcess", call -> drKang("康博士·重新测评", call.param("keyword")));

        // The released version is whatever was last published into state "web.appVersion".
        stub.route("GET", "api/GetAppVersion", call -> {
            String latest = (String) stub.state.getOrDefault("web.appVersion", "V930");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("Equipment", call.param("equipment"));
            data.put("VersionId", latest);
            data.put("AccountType", Integer.parseInt(call.param("accountType")));
            data.put("IsUpdate", number(latest) > number(call.param("versionId")));
            data.put("UpAddress", stub.url() + "download/" + latest + "/bat.apk");
            return ok(data);
        });
    }

    private static String drKang(String title, String keyword) {
        return page(title, "<p>您好，我是康博士。</p>" + (keyword == null ? "" : "<p id=\"keyword\">您想了解：" + keyword + "</p>"));
    }

    private static String question(String name, String text, int options) {
        StringBuilder html = new StringBuilder("<p>" + text + "</p>");
        for (int v = 1; v <= options; v++) {
            html.append("<label><input type=\"radio\" name=\"").append(name).append("\" value=\"").append(v).append("\">").append(v).append("</label>");
        }
        return html.toString();
    }

    private static int answer(BackendStub.Call call, String name) {
        String value = call.param(name);
        return value == null || value.isEmpty() ? 0 : Integer.parseInt(value);
    }

    private static int number(String version) {
        return Integer.parseInt(version.replaceAll("\\D", ""));
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body + "</body></html>";
    }
}
