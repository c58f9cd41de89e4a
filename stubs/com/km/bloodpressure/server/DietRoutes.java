/*
 * Part of the server stand-in: the daily health record and diet calls (api/EatCircle/*), the health
 * report and the body data form. Per account it keeps one record per day and the food entries;
 * the day's intake is the sum of its entries. Food comes from the small table below. The body
 * data form's answer is kept in the profile under "BodyData".
 * The photo recognition (GetCalorieFromPicForHealth) is a service no package here does: it
 * recognises nothing and answers plainly with a dish of the food table, picked by the picture's
 * bytes.
 */
package com.km.bloodpressure.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.km.bloodpressure.server.BackendStub.expired;
import static com.km.bloodpressure.server.BackendStub.fail;
import static com.km.bloodpressure.server.BackendStub.ok;

class DietRoutes {

    /** MenuName, HeatQty (kcal a portion). */
    static final String[][] FOODS = {
            {"米饭", "232"}, {"馒头", "223"}, {"面条", "284"}, {"小米粥", "46"}, {"鸡蛋", "144"},
            {"牛奶", "54"}, {"苹果", "52"}, {"香蕉", "91"}, {"西红柿炒鸡蛋", "86"}, {"红烧肉", "470"},
            {"宫保鸡丁", "197"}, {"清炒西兰花", "36"}, {"鱼香肉丝", "168"}, {"红烧鱼", "142"},
    };
    private static final String NO_TIME = "0001-01-01 00:00:00";

    static void register(BackendStub stub) {
        stub.route("GET", "api/EatCircle/GetHealthData", call -> {
            Diary diary = diary(stub, call);
            return diary == null ? expired() : ok(diary.day(day(call.param("date"))));
        });
        stub.route("POST", "api/EatCircle/UpdateHealthData", call -> {
            Diary diary = diary(stub, call);
            if (diary == null) {
                return expired();
            }
            Map<String, Object> record = diary.days.computeIfAbsent(day(call.param("DataDate")), diary::empty);
            for (String key : new String[]{"WalkingDistance", "CaloriesConsume", "SleepHours", "BedTime", "GetUpTime"}) {
                if (call.param(key) != null) {
                    record.put(key, call.param(key));
                }
            }
            for (String key : new String[]{"DrinkingWater", "WalkSteps", "Mood"}) {
                if (call.param(key) != null) {
                    record.put(key, Integer.parseInt(call.param(key)));
                }
            }
            record.put("LastModifiedTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
            return ok(diary.day((String) record.get("DataDate")));
        });
        stub.route("GET", "api/EatCircle/GetAssociationFood", call -> {
            String name = call.param("foodName");
            List<Map<String, Object>> found = name == null || name.isEmpty() ? new ArrayList<>() : foods(name);
            return page(found, "", 0, found.size());
        });
        stub.route("GET", "api/EatCircle/GetRecommendFoodList", call -> {
            String name = call.param("foodName");
            List<Map<String, Object>> found = name == null || name.isEmpty() ? new ArrayList<>() : foods(name);
            String message = "";
            if (found.isEmpty()) {
                message = "没有找到相关食物，为您推荐以下食物";
                found = foods("");
            }
            return page(found, message, Integer.parseInt(call.param("pageIndex")), Integer.parseInt(call.param("pageSize")));
        });
        stub.route("POST", "api/EatCircle/AddDietDetails", call -> {
            Diary diary = diary(stub, call);
            if (diary == null) {
                return expired();
            }
            JsonObject posted = call.json().getAsJsonObject();
            String date = day(posted.get("DataDate").getAsString());
            for (JsonElement e : posted.getAsJsonArray("DietList")) {
                JsonObject food = e.getAsJsonObject();
                Map<String, Object> entry = new LinkedHashMap<>();
                entry.put("ID", String.valueOf(++diary.lastId));
                entry.put("AccountID", diary.accountId);
                entry.put("DataDate", date + " 00:00:00");
                entry.put("FoodName", food.get("FoodName").getAsString());
                entry.put("Count", food.get("Count").getAsInt());
                entry.put("Calories", food.get("Calories").getAsString());
                entry.put("OrderNum", food.get("OrderNum").getAsInt());
                entry.put("ImageUrl", food.has("ImageUrl") && !food.get("ImageUrl").isJsonNull() ? food.get("ImageUrl").getAsString() : "");
                entry.put("CreateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
                diary.foods.add(entry);
            }
            return ok(null);
        });
        stub.route("GET", "api/EatCircle/GetDietDetails", call -> {
            Diary diary = diary(stub, call);
            return diary == null ? expired() : ok(diary.foods(day(call.param("date"))));
        });
        stub.route("GET", "api/EatCircle/RemoveDietDetails", call -> {
            Diary diary = diary(stub, call);
            if (diary == null) {
                return expired();
            }
            boolean removed = diary.foods.removeIf(entry -> entry.get("ID").equals(call.param("id")));
            return removed ? ok(null) : fail("记录不存在");
        });
        stub.route("POST", "api/EatCircle/GetCalorieFromPicForHealth", call -> {
            if (call.account() == null) {
                return expired();
            }
            String image = call.param("imageFile");
            if (image == null || image.isEmpty()) {
                return fail("图片为空");
            }
            String[] food = FOODS[Math.floorMod(image.hashCode(), FOODS.length)];
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("name", food[0]);
            data.put("calorie", food[1]);
            return ok(data);
        });
        stub.route("GET", "api/EatCircle/HealthDataStatistics", call -> {
            Diary diary = diary(stub, call);
            return diary == null ? expired() : ok(diary.statistics(Integer.parseInt(call.param("type"))));
        });
        stub.route("GET", "api/HealthManager/GetHealthThreeSecondRecord", call -> {
            if (call.account() == null) {
                return expired();
            }
            return report(call);
        });
        stub.route("POST", "api/Patient/SubmitUserInfo", call -> {
            Accounts.Account account = call.account();
            if (account == null) {
                return expired();
            }
            JsonObject body = new JsonObject();
            for (String key : new String[]{"Sex", "Birthday", "Height", "Weight", "LifeStyle"}) {
                body.addProperty(key, call.param(key));
            }
            account.info.add("BodyData", body);
            return ok(null);
        });
    }

    /** One account's days and food entries. */
    static class Diary {
        final int accountId;
        final Map<String, Map<String, Object>> days = new HashMap<>();
        final List<Map<String, Object>> foods = new ArrayList<>();
        int lastId;

        Diary(int accountId) {
            this.accountId = accountId;
        }

        /** The record of day (yyyy-MM-dd), with the day's intake summed from its food entries. */
        Map<String, Object> day(String day) {
            Map<String, Object> record = days.containsKey(day) ? days.get(day) : empty(day);
            double intake = 0;
            for (Map<String, Object> entry : foods(day)) {
                intake += Double.parseDouble((String) entry.get("Calories")) * (Integer) entry.get("Count");
            }
            Map<String, Object> reply = new LinkedHashMap<>(record);
            reply.put("DataDate", day + " 00:00:00");
            reply.put("CaloriesIntake", number(intake));
            return reply;
        }

        /** A day with nothing recorded. */
        Map<String, Object> empty(String day) {
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("AccountID", accountId);
            r.put("DataDate", day);
            r.put("DrinkingWater", 0);
            r.put("WalkingDistance", "0");
            r.put("CaloriesConsume", "0");
            r.put("WalkSteps", 0);
            r.put("SleepHours", "0");
            r.put("BedTime", NO_TIME);
            r.put("GetUpTime", NO_TIME);
            r.put("Mood", 0);
            return r;
        }

        List<Map<String, Object>> foods(String day) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> entry : foods) {
                if (((String) entry.get("DataDate")).startsWith(day)) {
                    list.add(entry);
                }
            }
            return list;
        }

        /** type 0: the last 7 days; 1: the last 4 weeks; 2: the last 6 months. A period's value is the mean of its recorded days. */
        Map<String, Object> statistics(int type) {
            String[] names = {"DietData", "DrinkData", "StepsData", "SleepData"};
            Map<String, Object> data = new LinkedHashMap<>();
            List<Map<String, Double>> series = new ArrayList<>();
            for (String name : names) {
                Map<String, Double> values = new LinkedHashMap<>();
                data.put(name, values);
                series.add(values);
            }
            int periods = type == 0 ? 7 : type == 1 ? 4 : 6;
            for (int p = periods - 1; p >= 0; p--) {
                Calendar start = Calendar.getInstance();
                int length;
                String label;
                if (type == 2) {
                    start.add(Calendar.MONTH, -p);
                    start.set(Calendar.DAY_OF_MONTH, 1);
                    length = start.getActualMaximum(Calendar.DAY_OF_MONTH);
                    label = new SimpleDateFormat("yyyy-M", Locale.US).format(start.getTime());
                } else {
                    length = type == 0 ? 1 : 7;
                    start.add(Calendar.DATE, -p * length - (length - 1));
                    label = new SimpleDateFormat("M-d", Locale.US).format(start.getTime());
                }
                double[] sums = new double[4];
                int recorded = 0;
                for (int d = 0; d < length; d++) {
                    String day = DAY.format(start.getTime());
                    start.add(Calendar.DATE, 1);
                    if (!days.containsKey(day) && foods(day).isEmpty()) {
                        continue;
                    }
                    Map<String, Object> r = day(day);
                    sums[0] += Double.parseDouble((String) r.get("CaloriesIntake"));
                    sums[1] += (Integer) r.get("DrinkingWater");
                    sums[2] += (Integer) r.get("WalkSteps");
                    sums[3] += Double.parseDouble((String) r.get("SleepHours"));
                    recorded++;
                }
                for (int i = 0; i < 4; i++) {
                    series.get(i).put(label, recorded == 0 ? 0 : Math.round(sums[i] / recorded * 100) / 100.0);
                }
            }
            return data;
        }
    }

    private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    private static Diary diary(BackendStub stub, BackendStub.Call call) {
        Accounts.Account account = call.account();
        if (account == null) {
            return null;
        }
        @SuppressWarnings("unchecked")
        Map<Integer, Diary> diaries = (Map<Integer, Diary>) stub.state.computeIfAbsent("diet", k -> new HashMap<Integer, Diary>());
        return diaries.computeIfAbsent(account.id, Diary::new);
    }

    /** A date sent as y-M-d (padded or not), as yyyy-MM-dd. */
    private static String day(String date) throws ParseException {
        return DAY.format(new SimpleDateFormat("yyyy-M-d", Locale.US).parse(date));
    }

    private static List<Map<String, Object>> foods(String name) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] food : FOODS) {
            if (food[0].contains(name)) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("MenuName", food[0]);
                row.put("HeatQty", food[1]);
                row.put("PictureURL", "");
                list.add(row);
            }
        }
        return list;
    }

    private static Map<String, Object> page(List<Map<String, Object>> all, String message, int pageIndex, int pageSize) {
        Map<String, Object> reply = ok(all.subList(Math.min(all.size(), pageIndex * pageSize),
                Math.min(all.size(), (pageIndex + 1) * pageSize)));
        reply.put("ResultMessage", message);
        reply.put("RecordsCount", all.size());
        reply.put("PageIndex", pageIndex);
        reply.put("PageSize", pageSize);
        return reply;
    }

    /** The day's assessment: BMI from the profile, and each of diet, drinking, exercise, sleep and mood rated. */
    private static Map<String, Object> report(BackendStub.Call call) {
        double height = Double.parseDouble(call.param("Height"));
        double weight = Double.parseDouble(call.param("Weight"));
        double bmi = Math.round(weight / Math.pow(height / 100, 2) * 10) / 10.0;
        double need = (height - 105) * (bmi < 18.5 ? 35 : bmi < 24 ? 30 : 25);
        double calory = value(call.param("Calory"));
        double cups = value(call.param("DrinkCupNum"));
        double steps = value(call.param("Steps"));
        double sleep = value(call.param("SleepHour"));
        int mood = (int) value(call.param("Mood"));
        List<Map<String, Object>> list = new ArrayList<>();
        int score = 0;
        score += rate(list, "饮食", calory, calory >= need * 0.9 && calory <= need * 1.1,
                calory < need * 0.9 ? "摄入偏低" : "摄入偏高", "每日约需" + Math.round(need) + "千卡，请均衡饮食");
        score += rate(list, "饮水", cups, cups >= 8, "饮水不足", "每天喝8杯水（约1600ml）");
        score += rate(list, "运动", steps, steps >= 6000, "运动不足", "每天步行6000步以上");
        score += rate(list, "睡眠", sleep, sleep >= 7 && sleep <= 9, sleep < 7 ? "睡眠不足" : "睡眠过多", "每天睡7到9小时");
        score += rate(list, "心情", mood, mood >= 4, "心情欠佳", mood >= 4 ? "保持好心情" : "多和亲友交流，适当放松");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("TotalScore", score);
        data.put("BMI", bmi);
        data.put("BMIStatus", bmi < 18.5 ? "偏瘦" : bmi < 24 ? "正常" : bmi < 28 ? "超重" : "肥胖");
        data.put("EvaDetailList", list);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("IsSuccess", "true");
        reply.put("ReturnMessage", "");
        reply.put("ReturnData", data);
        return reply;
    }

    /** Adds one rated item; 20 points when good, 10 when recorded but not good, 0 when not recorded. */
    private static int rate(List<Map<String, Object>> list, String type, double value, boolean good, String bad, String suggest) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("EvaType", type);
        item.put("Diagnosis", value <= 0 ? "未记录" : good ? "良好" : bad);
        item.put("Suggest", suggest);
        list.add(item);
        return value <= 0 ? 0 : good ? 20 : 10;
    }

    private static double value(String text) {
        try {
            return Double.parseDouble(text);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String number(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(Math.round(value * 100) / 100.0);
    }
}
