// Stand-in for the shop backend server: the endpoints and the in-memory state behind ShopServer.
// Every answer is computed from the seeded state and the request.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class ShopApi {
    private static final Map<String, String> GOODS_STATUS = Map.of("0", "仓库中", "1", "待审核", "2", "出售中",
            "3", "审核未通过", "4", "已下架", "9", "已删除");
    private static final Map<String, String> COUPON_STATUS = Map.of("0", "砍价中", "1", "未使用", "2", "已使用", "3", "已过期");
    private static final Map<String, String> PAY_TYPE = Map.of("1", "现金", "2", "微信", "3", "支付宝", "4", "POS机");
    private static final String[] BUCKETS = {"shop-public", "shop-private"};

    private final String root;
    private final JsonObject db;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Set<String> open = new HashSet<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Set<String> ossTokens = new HashSet<>();
    private final SecureRandom random = new SecureRandom();
    private int seq = 1000;

    private interface Handler {
        JsonObject handle(Req r);
    }

    private static final class Req {
        final Map<String, String> params;
        final JsonObject user;

        Req(Map<String, String> params, JsonObject user) {
            this.params = params;
            this.user = user;
        }

        String get(String key) {
            return params.getOrDefault(key, "").trim();
        }
    }

    /** A refusal: answered as {code, desc[, content]}. */
    private static final class Fail extends RuntimeException {
        final String code;
        final JsonObject content;

        Fail(String code, String desc, JsonObject content) {
            super(desc);
            this.code = code;
            this.content = content;
        }
    }

    ShopApi(String root, String seed) {
        this.root = root;
        this.db = JsonParser.parseString(seed.replace("{root}", root)).getAsJsonObject();
        for (String coll : new String[]{"serviceOrders", "foodOrders"}) db.add(coll, new JsonArray());
        account();
        browse();
        person();
        business();
        goods();
        services();
        legacy();
    }

    synchronized JsonObject handle(String path, Map<String, String> params, String headerToken) {
        Handler handler = routes.get(path);
        if (handler == null) return null;
        String token = headerToken.isEmpty() ? params.getOrDefault("token", "") : headerToken;
        JsonObject user = find("users", tokens.get(token));
        if (!open.contains(path) && user == null) return answer(token.isEmpty() ? "100002" : "100001", "请先登录", null);
        try {
            return handler.handle(new Req(params, user));
        } catch (Fail f) {
            return answer(f.code, f.getMessage(), f.content);
        } catch (NumberFormatException | IllegalStateException | com.google.gson.JsonParseException e) {
            return answer("99999", "参数错误", null);
        }
    }

    synchronized void markPaid(String paymentNo) {
        JsonObject order = first(list("serviceOrders"), o -> s(o, "paymentNo").equals(paymentNo));
        if (order == null) throw new IllegalArgumentException("no payment " + paymentNo);
        if (s(order, "status").equals("1")) return;
        order.addProperty("status", "1");
        JsonObject shop = find("shops", s(order, "shopId"));
        int amount = Integer.parseInt(s(order, "amount"));
        String code = s(order, "serviceCode");
        if (code.equals("SERVICE_MESSAGE")) shop.addProperty("phoneMsgAmount", String.valueOf(Integer.parseInt(s(shop, "phoneMsgAmount")) + amount));
        String limit = code.equals("SERVICE_RIGHT") ? "rightLimitTime" : "spaceLimitTime";
        if (!code.equals("SERVICE_MESSAGE")) shop.addProperty(limit, plusMonths(s(shop, limit), amount));
    }

    synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    synchronized boolean isOssToken(String token) {
        return token != null && ossTokens.contains(token);
    }

    boolean isBucket(String name) {
        return List.of(BUCKETS).contains(name);
    }

    // ---------------------------------------------------------------- account

    private void account() {
        on("/api/sys/public/sendSms", false, r -> {
            String phone = r.get("phone");
            need(phone.matches("1\\d{10}"), "请输入正确的手机号");
            // The code is printed to standard output, not sent by SMS; lastCode reads it back.
            codes.put(phone, String.format("%04d", random.nextInt(10000)));
            System.out.println("SMS to " + phone + ": 验证码 " + codes.get(phone));
            return ok("验证码已发送", new JsonObject());
        });
        on("/api/user/registerOrLogin", false, r -> {
            JsonObject u;
            if (!r.get("openid").isEmpty()) {
                u = first(list("users"), x -> s(x, "wxCode").equals(r.get("openid")));
                need(u != null, "用户不存在");
            } else if (!r.get("account").isEmpty()) {
                u = userByPhone(r.get("account"));
                need(u != null && !s(u, "password").isEmpty() && s(u, "password").equals(r.get("password")), "账号或密码错误");
            } else {
                useCode(r.get("phone"), r.get("code"));
                u = userByPhone(r.get("phone"));
                if (u == null) u = newUser(r.get("phone"), "");
            }
            return ok("登录成功", login(u, r));
        });
        on("/api/user/thirdPartylogin", false, r -> {
            String code = r.get("wxcode");
            need(!code.isEmpty(), "微信授权失败");
            JsonObject u = first(list("users"), x -> s(x, "wxCode").equals(code));
            return ok("登录成功", login(u == null ? newUser("", code) : u, r));
        });
        on("/api/user/register", false, r -> {
            useCode(r.get("mobile"), r.get("code"));
            need(!r.get("password").isEmpty() && r.get("password").equals(r.get("password2")), "两次密码不一致");
            need(userByPhone(r.get("mobile")) == null, "该手机号已注册");
            JsonObject u = newUser(r.get("mobile"), r.get("openid"));
            u.addProperty("password", r.get("password"));
            u.addProperty("inviteCode", r.get("invite_code"));
            return ok("注册成功", new JsonObject());
        });
        on("/api/user/center/getUserData", true, r -> ok("", obj("userInfo", userInfo(r.user))));
        on("/api/user/getUserData", true, r -> ok("", obj("userInfo", userInfo(r.user))));
        on("/api/user/setUserData", true, r -> {
            for (String k : new String[]{"nickName", "headUrl", "jpushRegistrationId"}) {
                if (r.params.containsKey(k)) r.user.addProperty(k, r.get(k));
            }
            need(!s(r.user, "nickName").isEmpty(), "昵称不能为空");
            return ok("修改成功", new JsonObject());
        });
        on("/api/user/bindPhone", true, r -> {
            useCode(r.get("phone"), r.get("code"));
            JsonObject other = userByPhone(r.get("phone"));
            need(other == null || other == r.user, "该手机号已绑定其他账号");
            r.user.addProperty("phone", r.get("phone"));
            return ok("绑定成功", new JsonObject());
        });
        on("/api/user/bindWechat", true, r -> {
            String code = r.get("wxcode");
            need(!code.isEmpty(), "微信授权失败");
            JsonObject other = first(list("users"), x -> s(x, "wxCode").equals(code));
            need(other == null || other == r.user, "该微信已绑定其他账号");
            r.user.addProperty("wxCode", code);
            r.user.addProperty("wxNickName", "微信用户" + s(r.user, "serialId"));
            return ok("绑定成功", new JsonObject());
        });
        on("/api/sys/door/config/list", false, r -> {
            JsonArray list = new JsonArray();
            for (String name : r.get("typeList").split(",")) {
                JsonObject item = obj("name", name.trim());
                if (name.trim().equals("is_shop_manage")) item.addProperty("status", r.user != null && isManager(r.user));
                else if (name.trim().equals("shop_identity")) item.addProperty("status", r.user == null ? "1" : identity(r.user));
                else item.addProperty("status", s(db.getAsJsonObject("config"), name.trim()));
                list.add(item);
            }
            return ok("", obj("configList", list));
        });
        on("/api/sys/getUploadInfo", true, r -> {
            String bucket = BUCKETS["1".equals(r.get("isPrivate")) ? 1 : 0];
            String token = "STS." + UUID.randomUUID();
            ossTokens.add(token);
            String host = root + "/" + bucket;
            JsonObject info = obj("accessKeyId", "STS.ak" + nextId(), "accessKeySecret", md5(token.getBytes(StandardCharsets.UTF_8)),
                    "securityToken", token, "endpoint", root, "bucket", bucket, "host", host,
                    "expiration", LocalDateTime.now().plusHours(1).format(TIME));
            return ok("", obj("info", info, "objName", "upload/" + s(r.user, "id") + "/", "bucket", bucket, "host", host));
        });
    }

    private JsonObject newUser(String phone, String wxCode) {
        String id = nextId();
        JsonObject u = obj("id", id, "phone", phone, "nickName", phone.isEmpty() ? "微信用户" + id : "用户" + phone.substring(7),
                "headUrl", "", "serialId", String.valueOf(100000 + Integer.parseInt(id)), "wxCode", wxCode,
                "wxNickName", wxCode.isEmpty() ? "" : "微信用户" + id, "shopId", "", "shopUserType", "", "balance", "0", "vip", 0);
        for (String k : new String[]{"signDays", "cards", "collections", "follows"}) u.add(k, new JsonArray());
        db.getAsJsonArray("users").add(u);
        return u;
    }

    private JsonObject login(JsonObject u, Req r) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, s(u, "id"));
        return obj("token", token, "userId", s(u, "id"), "phone", s(u, "phone"), "headUrl", s(u, "headUrl"),
                "nickName", s(u, "nickName"), "shopManager", isManager(u) ? "1" : "0", "shopType", identity(u),
                "shopId", s(u, "shopId"), "isBindWx", s(u, "wxCode").isEmpty() ? "0" : "1", "status", 1,
                "loginIp", "127.0.0.1", "loginPlatform", r.get("platform"),
                "expiresTime", LocalDateTime.now().plusDays(30).format(TIME));
    }

    private void useCode(String phone, String code) {
        need(!code.isEmpty() && code.equals(codes.get(phone)), "验证码错误");
        codes.remove(phone);
    }

    private JsonObject userInfo(JsonObject u) {
        return pick(u, "headUrl", "nickName", "phone", "wxNickName", "serialId");
    }

    private JsonObject userByPhone(String phone) {
        return phone.isEmpty() ? null : first(list("users"), u -> s(u, "phone").equals(phone));
    }

    private JsonObject shopOf(JsonObject u) {
        return u == null ? null : find("shops", s(u, "shopId"));
    }

    /** A user manages a shop once the platform has approved it (statuses 2, 5, 6). */
    private boolean isManager(JsonObject u) {
        JsonObject shop = shopOf(u);
        return shop != null && s(shop, "status").equals("2");
    }

    /** "1" plain user, "2" merchant, "3" supplier. */
    private String identity(JsonObject u) {
        return isManager(u) ? s(shopOf(u), "shopType") : "1";
    }

    // ---------------------------------------------------------------- home, categories, street, store pages

    private void browse() {
        on("/api/sys/public/getHomeTopBanner", false, r -> ok("", obj("list", db.get("homeBanners"))));
        on("/api/sys/public/getHomeTopNotice", false, r -> ok("", obj("list", db.get("homeNotices"))));
        on("/api/sys/app/version/info/latest", false, r -> ok("", obj("appVersion", db.get("appVersion"))));
        on("/api/sys/public/getConfigByName", false, r -> {
            JsonObject config = db.getAsJsonObject("config");
            need(config.has(r.get("name")), "配置不存在");
            return ok("", obj("content", obj("name", r.get("name"), "content", s(config, r.get("name")))));
        });
        on("/api/user/index/getMyGoodsSortsFirst", false, r -> ok("", obj("sortList",
                map(list("categories"), c -> pick(c, "id", "sortName", "logo")))));
        on("/api/user/index/getMyGoodsSortsSecond", false, r -> {
            JsonObject first = find("categories", r.get("sortId"));
            need(first != null, "分类不存在");
            return ok("", obj("sortList", map(children(first), second -> {
                JsonObject o = sortOut(second);
                o.addProperty("isSelected", false);
                o.add("childrenSorts", map(children(second), this::sortOut));
                return o;
            })));
        });
        on("/api/sys/public/getGoodsSortBannerList", false, r -> {
            JsonObject first = find("categories", r.get("sortId"));
            return ok("", obj("bannerList", first == null || !first.has("banners") ? new JsonArray() : first.get("banners")));
        });
        for (String kind : new String[]{"street", "street4Shop"}) {
            boolean suppliers = kind.equals("street4Shop");
            on("/api/user/shop/" + kind, false, r -> {
                double lat = number(r.get("lat")), lon = number(r.get("lon"));
                List<JsonObject> shops = list("shops").stream()
                        .filter(sh -> shopStatus(sh).equals("2") && s(sh, "shopType").equals(suppliers ? "3" : "2"))
                        .filter(sh -> r.get("sortId").isEmpty() || onSale(sh).stream().anyMatch(g -> s(g, "sortId").equals(r.get("sortId"))))
                        .sorted(Comparator.comparingDouble(sh -> Math.hypot(number(s(sh, "shopLat")) - lat, number(s(sh, "shopLon")) - lon)))
                        .map(sh -> obj("shopId", s(sh, "id"), "shopImage", s(sh, "shopImage"), "shopName", s(sh, "shopName"),
                                "activityFlag", s(sh, "activityFlag"), "deliveryHome", s(sh, "deliveryHome"), "fareFlag", s(sh, "fareFlag")))
                        .collect(Collectors.toList());
                return ok("", page(shops, r));
            });
        }
        on("/api/dp/shop/getShopImage", false, r -> {
            JsonObject shop = need(find("shops", r.get("id")), "店铺不存在");
            return ok("", obj("image", s(shop, "shopImage"), "name", s(shop, "shopName")));
        });
        on("/api/user/shop/shopIndex", false, r -> {
            JsonObject shop = find("shops", r.get("shopId"));
            if (shop == null) throw new Fail("99997", "店铺不存在", null);
            JsonArray coupons = new JsonArray();
            JsonObject mine = r.user == null ? null : first(list("coupons"), c -> s(c, "userId").equals(s(r.user, "id"))
                    && s(c, "shopId").equals(s(shop, "id")) && couponStatus(c).compareTo("2") < 0);
            if (mine != null) {
                coupons.add(obj("id", s(mine, "id"), "taskId", s(mine, "taskId"), "status", couponStatus(mine),
                        "activityUrl", s(mine, "activityUrl"), "money", s(mine, "money"), "statusDict", COUPON_STATUS.get(couponStatus(mine))));
            } else if (s(shop, "activityFlag").equals("1")) {
                coupons.add(obj("id", "", "taskId", "", "status", "0", "activityUrl", s(shop, "activityUrl"),
                        "money", s(shop, "couponMoney"), "statusDict", "去领取"));
            }
            JsonArray sorts = map(shop.getAsJsonArray("sorts"), so -> obj("id", s(so, "id"), "sortName", s(so, "sortName"), "sortType", "1"));
            onSale(shop).stream().map(g -> s(g, "sortId")).distinct().sorted().forEach(id ->
                    sorts.add(obj("id", id, "sortName", s(sort(id), "sortName"), "sortType", "2")));
            return ok("", obj("shopInfo", pick(shop, "shopName", "shopTel", "shopAddr", "shopLat", "shopLon", "activityFlag", "shopImage"),
                    "bannerList", shop.get("banners"), "noticeList", shop.get("notices"), "couponList", coupons, "goodsSortList", sorts));
        });
        on("/api/user/goods/shopGoodsAll", false, r -> {
            JsonObject shop = need(find("shops", r.get("shopId")), "店铺不存在");
            JsonArray groups = new JsonArray();
            for (String sortId : r.get("sortIds").split(",")) {
                List<JsonObject> goods = storeGoods(shop, "2", sortId);
                if (!goods.isEmpty()) groups.add(obj("sortId", sortId, "list", map(goods.subList(0, Math.min(4, goods.size())), this::thumb)));
            }
            return ok("", obj("goodsGroup", groups));
        });
        on("/api/user/goods/shopGoodsList", false, r -> {
            JsonObject shop = need(find("shops", r.get("shopId")), "店铺不存在");
            List<JsonObject> goods = storeGoods(shop, r.get("sortType"), r.get("sortId"));
            return ok("", page(goods.stream().map(this::thumb).collect(Collectors.toList()), r));
        });
        on("/api/user/goods/goodsInfo", false, r -> {
            JsonObject g = find("goods", r.get("goodsId"));
            boolean owner = g != null && r.user != null && s(g, "shopId").equals(s(r.user, "shopId"));
            if (g == null || !(owner || s(g, "status").equals("2"))) throw new Fail("99997", "商品已下架", null);
            JsonObject shop = find("shops", s(g, "shopId"));
            JsonArray images = new JsonArray();
            if (!s(g, "videoUrl").isEmpty()) images.add(obj("type", "video", "url", s(g, "videoUrl")));
            for (String url : split(s(g, "listUrl"))) images.add(obj("type", "image", "url", url));
            Map<String, JsonArray> boxes = new java.util.LinkedHashMap<>();
            for (JsonObject spec : list(g.getAsJsonArray("specs"))) {
                boxes.computeIfAbsent(s(spec, "size").split("／")[0], k -> new JsonArray()).add(pick(spec, "id", "size", "stock", "price", "url"));
            }
            JsonArray detailList = new JsonArray();
            boxes.values().forEach(detailList::add);
            JsonArray infoList = new JsonArray();
            split(s(g, "infoUrl")).forEach(infoList::add);
            boolean collected = r.user != null && contains(r.user.getAsJsonArray("collections"), s(g, "id"));
            return ok("", obj("goodsInfo", obj("goodsId", s(g, "id"), "shopId", s(g, "shopId"), "shopTel", s(shop, "shopTel"),
                    "goodsCode", s(g, "code"), "goodsName", s(g, "name"), "imageList", images, "detailList", detailList,
                    "infoList", infoList, "collectionFlag", collected ? "1" : "0")));
        });
        on("/api/common/share/getShareInfo", false, r -> {
            JsonArray templates = db.getAsJsonObject("shares").getAsJsonArray(r.get("shareCode"));
            need(templates != null, "暂不支持该分享");
            JsonObject data = r.get("jsonData").startsWith("{") ? JsonParser.parseString(r.get("jsonData")).getAsJsonObject() : new JsonObject();
            JsonObject g = find("goods", s(data, "goodsBaseId"));
            JsonObject shop = g != null ? null : need(find("shops", s(data, "shopId")), "店铺不存在");
            if (r.get("shareCode").equals("dp_shop_coupon_share_h5") && r.user != null) {
                JsonObject mine = first(list("coupons"), c -> s(c, "userId").equals(s(r.user, "id"))
                        && s(c, "shopId").equals(s(shop, "id")) && couponStatus(c).equals("1"));
                if (mine != null) throw new Fail("99997", "您已领取过该店铺的优惠券",
                        obj("type", "7", "id", s(mine, "id"), "desc", "您已领取过该店铺的优惠券"));
            }
            String id = g != null ? s(g, "id") : s(shop, "id");
            String name = g != null ? s(g, "name") : s(shop, "shopName");
            String image = g != null ? firstImage(g) : s(shop, "shopImage");
            String text = templates.toString().replace("{id}", id).replace("{name}", name).replace("{image}", image);
            return ok("", obj("shareInfoList", JsonParser.parseString(text)));
        });
    }

    private List<JsonObject> children(JsonObject sort) {
        return sort != null && sort.has("children") ? list(sort.getAsJsonArray("children")) : new ArrayList<>();
    }

    private JsonObject sortOut(JsonObject sort) {
        JsonObject o = pick(sort, "id", "sortName", "logo", "memoLogo", "sortCode");
        o.addProperty("fullName", s(sort, "sortName"));
        return o;
    }

    /** Any category level by id. */
    private JsonObject sort(String id) {
        for (JsonObject a : list("categories")) {
            if (s(a, "id").equals(id)) return a;
            for (JsonObject b : children(a)) {
                if (s(b, "id").equals(id)) return b;
                for (JsonObject c : children(b)) if (s(c, "id").equals(id)) return c;
            }
        }
        return null;
    }

    private List<JsonObject> onSale(JsonObject shop) {
        return shopGoods(shop, g -> s(g, "status").equals("2"));
    }

    /** A shop's goods in display order: pinned first, then by rank, then newest. */
    private List<JsonObject> shopGoods(JsonObject shop, Predicate<JsonObject> filter) {
        return list("goods").stream().filter(g -> s(g, "shopId").equals(s(shop, "id"))).filter(filter)
                .sorted(Comparator.comparing((JsonObject g) -> s(g, "topFlag")).reversed()
                        .thenComparing(g -> -g.get("seq").getAsInt()).thenComparing(g -> -Integer.parseInt(s(g, "id"))))
                .collect(Collectors.toList());
    }

    /** sortType "1": a shop sort; "2": a goods category. */
    private List<JsonObject> storeGoods(JsonObject shop, String sortType, String sortId) {
        return onSale(shop).stream().filter(g -> sortType.equals("1") ? split(s(g, "shopSortIds")).contains(sortId)
                : s(g, "sortId").equals(sortId)).collect(Collectors.toList());
    }

    private JsonObject thumb(JsonObject g) {
        return obj("id", s(g, "id"), "listUrl", firstImage(g), "name", s(g, "name"));
    }

    private static String firstImage(JsonObject g) {
        List<String> urls = split(s(g, "listUrl"));
        return urls.isEmpty() ? "" : urls.get(0);
    }

    // ---------------------------------------------------------------- follows, collections, coupons, orders, messages

    private void person() {
        on("/api/person/collection/collect", true, r -> {
            JsonObject g = need(find("goods", r.get("goodsId")), "商品不存在");
            JsonArray mine = r.user.getAsJsonArray("collections");
            boolean collected = !remove(mine, s(g, "id"));
            if (collected) mine.add(s(g, "id"));
            return ok(collected ? "收藏成功" : "已取消收藏", obj("collected", collected ? "1" : "0"));
        });
        on("/api/person/collection/personCollectionList", true, r -> ok("", page(strings(r.user.getAsJsonArray("collections")).stream()
                .map(id -> find("goods", id)).filter(g -> g != null)
                .map(g -> obj("goodsId", s(g, "id"), "goodsUrl", firstImage(g), "goodsName", s(g, "name"),
                        "shopName", s(find("shops", s(g, "shopId")), "shopName"), "collect", "1"))
                .collect(Collectors.toList()), r)));
        on("/api/person/follow/personFollowList", true, r -> ok("", page(strings(r.user.getAsJsonArray("follows")).stream()
                .map(id -> find("shops", id)).filter(sh -> sh != null).map(sh -> {
                    JsonObject c = first(list("coupons"), x -> s(x, "userId").equals(s(r.user, "id")) && s(x, "shopId").equals(s(sh, "id")));
                    String status = c == null ? "" : couponStatus(c);
                    return obj("id", s(sh, "id"), "shopId", s(sh, "id"), "userId", s(r.user, "id"), "shopName", s(sh, "shopName"),
                            "shopAddr", s(sh, "shopAddr"), "shopImage", s(sh, "shopImage"), "shopStatus", shopStatus(sh),
                            "sortId", s(sh, "sortId"), "couponId", s(c, "id"), "couponStatus", status,
                            "couponStatusDict", COUPON_STATUS.getOrDefault(status, ""), "money", c == null ? s(sh, "couponMoney") : s(c, "money"),
                            "activityUrl", c == null ? s(sh, "activityUrl") : s(c, "activityUrl"), "createDate", "");
                }).collect(Collectors.toList()), r)));
        on("/api/user/couponActivity/myCouponList", true, r -> {
            String type = r.get("queryType");
            return ok("", page(list("coupons").stream().filter(c -> s(c, "userId").equals(s(r.user, "id")))
                    .filter(c -> type.equals("2") ? couponStatus(c).equals("2") : type.equals("3") ? couponStatus(c).equals("3")
                            : couponStatus(c).compareTo("2") < 0)
                    .map(this::couponOut).collect(Collectors.toList()), r));
        });
        on("/api/user/couponActivity/getCouponInfo", true, r -> {
            JsonObject c = myCoupon(r);
            JsonObject info = couponOut(c);
            info.addProperty("status", Integer.parseInt(couponStatus(c)));
            return ok("", obj("CouponInfo", info));
        });
        on("/api/user/couponActivity/useCoupon", true, r -> {
            JsonObject c = myCoupon(r);
            need(couponStatus(c).equals("1"), "该优惠券不可使用");
            c.addProperty("status", "2");
            c.addProperty("useDate", now());
            return ok("使用成功", new JsonObject());
        });
        on("/api/user/order/myOrderList", true, r -> ok("", page(myOrders(r.user).stream().map(o -> {
            JsonObject out = pick(o, "id", "createDate", "orderNo", "payType", "shopId", "status", "totalMoney",
                    "discountMoney", "realMoney", "userId", "details");
            JsonObject shop = find("shops", s(o, "shopId"));
            out.addProperty("shopName", s(shop, "shopName"));
            out.addProperty("shopImage", s(shop, "shopImage"));
            out.addProperty("statusDict", "已完成");
            out.addProperty("fare", "0");
            out.addProperty("amount", String.valueOf(list(o.getAsJsonArray("details")).stream()
                    .mapToInt(d -> Integer.parseInt(s(d, "amount"))).sum()));
            return out;
        }).collect(Collectors.toList()), r)));
        on("/api/user/order/myOrderInfo", true, r -> {
            JsonObject o = need(first(myOrders(r.user), x -> s(x, "id").equals(r.get("orderId"))), "订单不存在");
            JsonObject shop = find("shops", s(o, "shopId"));
            JsonObject info = pick(o, "details", "totalMoney", "discountMoney", "realMoney", "orderNo");
            info.addProperty("orderDate", s(o, "createDate"));
            info.addProperty("payTypeDict", PAY_TYPE.getOrDefault(s(o, "payType"), ""));
            info.addProperty("shopName", s(shop, "shopName"));
            info.addProperty("shopImage", s(shop, "shopImage"));
            info.addProperty("shopTel", s(shop, "shopTel"));
            return ok("", obj("orderInfo", info));
        });
        on("/api/user/order/myOrderRemove", true, r -> {
            JsonObject o = need(first(myOrders(r.user), x -> s(x, "id").equals(r.get("orderId"))), "订单不存在");
            o.addProperty("removed", true);
            return ok("删除成功", new JsonObject());
        });
        on("/api/user/message/getTopMessage", true, r -> ok("", obj("offset", 0, "limit", 20, "list",
                map(list("messages").stream().filter(m -> s(m, "userId").isEmpty() || s(m, "userId").equals(s(r.user, "id")))
                        .sorted(Comparator.comparing((JsonObject m) -> s(m, "createDate")).reversed()).collect(Collectors.toList()),
                        m -> pick(m, "userId", "jumpId", "jumpUrl", "title", "status", "createDate", "content")))));
    }

    private JsonObject myCoupon(Req r) {
        return need(first(list("coupons"), c -> s(c, "id").equals(r.get("id")) && s(c, "userId").equals(s(r.user, "id"))), "优惠券不存在");
    }

    /** A usable coupon past its end date reads as expired. */
    private static String couponStatus(JsonObject c) {
        return s(c, "status").equals("1") && s(c, "endDate").compareTo(today()) < 0 ? "3" : s(c, "status");
    }

    private JsonObject couponOut(JsonObject c) {
        JsonObject o = pick(c, "id", "shopId", "title", "money", "totalMoney", "code", "taskId", "activityUrl",
                "endDate", "taskEndDate", "useDate", "details");
        JsonObject shop = find("shops", s(c, "shopId"));
        o.addProperty("shopName", s(shop, "shopName"));
        o.addProperty("shopImage", s(shop, "shopImage"));
        o.addProperty("status", couponStatus(c));
        o.addProperty("statusDict", COUPON_STATUS.get(couponStatus(c)));
        return o;
    }

    private List<JsonObject> myOrders(JsonObject u) {
        return list("orders").stream().filter(o -> !o.get("removed").getAsBoolean())
                .filter(o -> s(o, "userId").equals(s(u, "id")) || (!s(u, "phone").isEmpty() && s(o, "userPhone").equals(s(u, "phone"))))
                .sorted(Comparator.comparing((JsonObject o) -> s(o, "createDate")).reversed()).collect(Collectors.toList());
    }

    // ---------------------------------------------------------------- shop management

    private void business() {
        on("/api/dp/mgr/shop/getShopNotice", true, r -> ok("", obj("shopNotice", db.get("shopNotices"))));
        on("/api/dp/mgr/shop/center/getShopInfo", true, r -> {
            JsonObject shop = myShop(r);
            JsonObject info = pick(shop, "shopName", "shopLogo", "sortId", "shopImage", "shopCode");
            info.addProperty("shopId", s(shop, "id"));
            info.addProperty("status", shopStatus(shop));
            info.addProperty("shopUserType", s(r.user, "shopUserType"));
            return ok("", obj("shopInfo", info));
        });
        on("/api/dp/mgr/shop/getShopInfo4Edit", true, r -> ok("", obj("shopInfo", pick(myShop(r), "shopName", "shopTel",
                "shopImage", "imageStatus", "cashierImage", "cashierImageStatus", "deliveryHome", "fareFlag"))));
        on("/api/dp/mgr/shop/editShopInfo", true, r -> {
            JsonObject shop = myShop(r);
            if (r.params.containsKey("shopTel")) {
                need(r.get("shopTel").matches("[0-9-]{7,13}"), "请输入正确的电话");
                shop.addProperty("shopTel", r.get("shopTel"));
            }
            for (String k : new String[]{"shopImage", "cashierImage"}) {
                if (r.params.containsKey(k)) {
                    shop.addProperty(k, r.get(k));
                    shop.addProperty(k.equals("shopImage") ? "imageStatus" : "cashierImageStatus", "1");
                }
            }
            return ok("修改成功", new JsonObject());
        });
        on("/api/dp/mgr/shop/changeDeliveryHome", true, r -> ok(toggle(myShop(r), "deliveryHome") ? "已开启送货上门" : "已关闭送货上门", new JsonObject()));
        on("/api/dp/mgr/shop/changeFareFlag", true, r -> ok(toggle(myShop(r), "fareFlag") ? "已开启包邮" : "已关闭包邮", new JsonObject()));
        on("/api/dp/shop/shopRegisterInfo", true, r -> {
            JsonObject shop = shopOf(r.user);
            JsonObject info = pick(shop != null ? shop : obj("phone", s(r.user, "phone"), "shopType", r.get("shopType")),
                    "shopName", "shopTel", "shopAddr", "sortId", "status", "checkMemo", "shopType", "phone", "referCode",
                    "idcardUrl", "idcardUrlBack", "businessLicense", "shopImage", "cashierImage", "idcardStatus", "idcardMemo",
                    "businessLicenseStatus", "businessLicenseMemo", "shopImageStatus", "shopImageMemo", "cashierImageStatus", "cashierImageMemo");
            if (shop != null) info.addProperty("shopId", s(shop, "id"));
            if (s(info, "shopType").isEmpty()) info.addProperty("shopType", "2");
            info.add("sortList", map(list("categories"), c -> pick(c, "id", "sortName", "logo")));
            return ok("", obj("info", info));
        });
        on("/api/dp/shop/shopRegister", true, r -> {
            String[] required = {"phone", "shopName", "sortId", "shopTel", "shopAddr", "idcardUrl", "idcardUrlBack", "businessLicense", "shopImage", "cashierImage"};
            for (String k : required) need(!r.get(k).isEmpty(), "请完善入驻信息");
            need(find("categories", r.get("sortId")) != null, "请选择经营类目");
            JsonObject shop = shopOf(r.user);
            need(shop == null || s(shop, "status").equals("3"), "您已提交过入驻申请");
            if (shop == null) {
                shop = obj("id", nextId(), "ownerId", s(r.user, "id"), "shopCode", "S" + (10000 + seq), "shopLogo", "", "shopLat", "", "shopLon", "",
                        "activityFlag", "0", "activityUrl", "", "couponMoney", "", "deliveryHome", "0", "fareFlag", "0", "rightLimitTime", "",
                        "spaceLimitTime", "", "spaceFree", 5, "phoneMsgStatus", "0", "phoneMsgAmount", "0", "verifyCode", "", "foodDiscount", "0",
                        "wineDiscount", "0", "imageStatus", "1", "cashierImageStatus", "1");
                for (String k : new String[]{"banners", "notices", "sorts"}) shop.add(k, new JsonArray());
                db.getAsJsonArray("shops").add(shop);
                r.user.addProperty("shopId", s(shop, "id"));
                r.user.addProperty("shopUserType", "1");
            }
            for (String k : required) shop.addProperty(k, r.get(k));
            shop.addProperty("shopType", r.get("shopType").equals("3") ? "3" : "2");
            shop.addProperty("referCode", r.get("referCode"));
            shop.addProperty("status", "1");
            shop.addProperty("checkMemo", "");
            return ok("提交成功，请等待审核", new JsonObject());
        });
        on("/api/dp/mgr/goods/getGoodsSortsSecond", true, r -> ok("", obj("content", map(children(sort(s(myShop(r), "sortId"))), b -> {
            JsonObject o = sortListBean(b);
            o.add("childrenSorts", map(children(b), this::sortListBean));
            return o;
        }))));
        on("/api/dp/mgr/goods/shopGoodsSortList", true, r -> ok("", obj("list", map(children(sort(s(myShop(r), "sortId"))).stream()
                .flatMap(b -> children(b).stream()).collect(Collectors.toList()), this::sortListBean))));
        on("/api/dp/mgr/goods/shopSortList", true, r -> {
            JsonArray sorts = map(myShop(r).getAsJsonArray("sorts"), so -> obj("id", s(so, "id"), "sortName", s(so, "sortName"), "checkFlag", "0"));
            return ok("", obj("sortList", sorts, "content", sorts));
        });
    }

    private JsonObject sortListBean(JsonObject sort) {
        JsonObject o = pick(sort, "id", "sortName", "logo", "memoLogo");
        o.addProperty("fullName", s(sort, "sortName"));
        o.addProperty("checkFlag", "0");
        return o;
    }

    private JsonObject myShop(Req r) {
        return need(shopOf(r.user), "您还没有店铺");
    }

    /** 1 in review, 3 rejected, 2 approved; an approved shop reads 5 until its service is paid and 6 once that ran out. */
    private static String shopStatus(JsonObject shop) {
        if (!s(shop, "status").equals("2")) return s(shop, "status");
        String limit = s(shop, "rightLimitTime");
        return limit.isEmpty() ? "5" : limit.compareTo(today()) < 0 ? "6" : "2";
    }

    private static boolean toggle(JsonObject o, String key) {
        boolean on = !s(o, key).equals("1");
        o.addProperty(key, on ? "1" : "0");
        return on;
    }

    // ---------------------------------------------------------------- goods management, stock, point of sale

    private void goods() {
        on("/api/dp/mgr/goods/shopGoodsList", true, r -> {
            String saleType = r.get("saleType");
            List<JsonObject> goods = shopGoods(myShop(r), g -> !s(g, "status").equals("9")
                    && (saleType.equals("1") ? s(g, "status").equals("2") : !saleType.equals("2") || !s(g, "status").equals("2"))
                    && (r.get("goodsName").isEmpty() || s(g, "name").contains(r.get("goodsName")))
                    && (r.get("goodsSortId").isEmpty() || s(g, "sortId").equals(r.get("goodsSortId")))
                    && (r.get("sortId").isEmpty() || split(s(g, "shopSortIds")).contains(r.get("sortId")))
                    && (r.get("goodsNo").isEmpty() || s(g, "code").equals(r.get("goodsNo"))
                    || list(g.getAsJsonArray("specs")).stream().anyMatch(sp -> s(sp, "goodsNo").equals(r.get("goodsNo")))));
            return ok("", page(goods.stream().map(this::goodsRow).collect(Collectors.toList()), r));
        });
        on("/api/dp/mgr/goods/shopGoodsSeqRank", true, r -> {
            String shopSortId = r.get("shopSortId"), goodsSortId = r.get("goodsSortId");
            need(!shopSortId.isEmpty() || !goodsSortId.isEmpty(), "请选择分类");
            // saleType "2" ranks the warehouse (neither on sale nor deleted), else the goods on sale
            List<JsonObject> hits = shopGoods(myShop(r), g -> r.get("saleType").equals("2") ? !s(g, "status").matches("[29]")
                    : s(g, "status").equals("2")).stream().filter(g -> shopSortId.isEmpty()
                    ? s(g, "sortId").equals(goodsSortId) : split(s(g, "shopSortIds")).contains(shopSortId)).collect(Collectors.toList());
            for (int i = hits.size() - 1; i >= 0; i--) hits.get(i).addProperty("seq", ++seq);
            return ok(hits.isEmpty() ? "该分类下没有在售商品" : "排序成功", new JsonObject());
        });
        on("/api/dp/mgr/goods/shopGoodsInfo", true, r -> {
            JsonObject g = myGoods(r, r.get("id"));
            JsonObject content = pick(g, "id", "sortId", "name", "code", "listUrl", "videoUrl", "specFirst", "specSecond", "topFlag", "infoUrl", "status");
            content.addProperty("sortName", s(sort(s(g, "sortId")), "sortName"));
            content.add("paramList", map(g.getAsJsonArray("specs"), sp -> obj("label", s(sp, "size"), "count", s(sp, "stock"),
                    "price", s(sp, "price"), "gurl", s(sp, "url"))));
            List<String> mine = split(s(g, "shopSortIds"));
            content.add("shopSorts", map(myShop(r).getAsJsonArray("sorts"), so -> obj("id", s(so, "id"), "sortName", s(so, "sortName"),
                    "checkFlag", mine.contains(s(so, "id")) ? "1" : "0")));
            return ok("", obj("content", content));
        });
        on("/api/dp/mgr/goods/shopGoodsStatusChange", true, r -> {
            JsonObject g = myGoods(r, r.get("goodsId"));
            String status = r.get("status"), old = s(g, "status");
            need(status.equals("9") || (status.equals("4") && old.equals("2")) || (status.equals("1") && !old.equals("2")), "商品状态不允许该操作");
            g.addProperty("status", status);
            g.addProperty("modifyDate", now());
            return ok(status.equals("9") ? "删除成功" : status.equals("4") ? "下架成功" : "已提交审核", new JsonObject());
        });
        on("/api/dp/mgr/goods/shopGoodsSave", true, r -> {
            JsonObject shop = myShop(r);
            boolean isNew = r.get("id").isEmpty();
            JsonObject g = isNew ? null : myGoods(r, r.get("id"));
            need(!r.get("name").isEmpty(), "请填写商品名称");
            need(sort(r.get("sortId")) != null, "请选择商品分类");
            need(!split(r.get("listUrl")).isEmpty(), "请上传商品主图");
            JsonArray params = JsonParser.parseString(r.get("paramStr").isEmpty() ? "[]" : r.get("paramStr")).getAsJsonArray();
            need(params.size() > 0, "请填写商品规格");
            String limit = s(shop, "spaceLimitTime");
            long count = shopGoods(shop, x -> !s(x, "status").equals("9")).size();
            if (isNew && (limit.isEmpty() || limit.compareTo(today()) < 0) && count >= shop.get("spaceFree").getAsInt()) {
                throw new Fail("99997", "店铺空间已满，开通店铺空间后可继续上传商品", new JsonObject());
            }
            if (isNew) {
                g = obj("id", nextId(), "shopId", s(shop, "id"), "bargainFlag", "0", "seq", 0, "saleNum", "0", "checkMemo", "",
                        "createDate", now(), "saleDate", "");
                g.add("specs", new JsonArray());
                db.getAsJsonArray("goods").add(g);
            }
            for (String k : new String[]{"sortId", "name", "code", "listUrl", "videoUrl", "specFirst", "specSecond", "infoUrl", "shopSortIds"}) {
                g.addProperty(k, r.get(k));
            }
            g.addProperty("topFlag", r.get("topFlag").equals("1") ? "1" : "0");
            g.addProperty("status", r.get("status").equals("1") ? "1" : "0");
            g.addProperty("modifyDate", now());
            JsonArray specs = new JsonArray();
            for (JsonObject p : list(params)) {
                JsonObject old = first(list(g.getAsJsonArray("specs")), sp -> s(sp, "size").equals(s(p, "label")));
                String id = old == null ? nextId() : s(old, "id");
                specs.add(obj("id", id, "size", s(p, "label"), "stock", String.valueOf(Integer.parseInt(s(p, "count"))),
                        "price", new BigDecimal(s(p, "price")).toPlainString(), "url", s(p, "gurl"),
                        "goodsNo", old == null ? String.format("69%011d", Long.parseLong(id)) : s(old, "goodsNo")));
            }
            g.add("specs", specs);
            return ok("保存成功", obj("id", s(g, "id")));
        });
        on("/api/dp/mgr/goods/shopGoodsTopChange", true, r -> {
            JsonObject g = myGoods(r, r.get("goodsId"));
            g.addProperty("topFlag", r.get("type").equals("1") ? "1" : "0");
            return ok(r.get("type").equals("1") ? "置顶成功" : "已取消置顶", new JsonObject());
        });
        on("/api/dp/mgr/goods/shopGoodsBargainChange", true, r ->
                ok(toggle(myGoods(r, r.get("goodsId")), "bargainFlag") ? "已设为特价" : "已取消特价", new JsonObject()));
        on("/api/dp/mgr/goods/shopGoodsStockList", true, r -> {
            JsonObject g = myGoods(r, r.get("goodsId"));
            return ok("", obj("list", map(g.getAsJsonArray("specs"), sp -> {
                JsonObject o = pick(sp, "id", "size", "stock", "price", "goodsNo");
                o.addProperty("code", s(g, "code"));
                return o;
            })));
        });
        on("/api/dp/mgr/goods/shopGoodsStockUpdate", true, r -> {
            JsonObject g = myGoods(r, r.get("goodsId"));
            for (JsonObject item : list(JsonParser.parseString(r.get("goodsDetailStr")).getAsJsonArray())) {
                JsonObject sp = need(first(list(g.getAsJsonArray("specs")), x -> s(x, "id").equals(s(item, "id"))), "规格不存在");
                int stock = Integer.parseInt(s(item, "stock"));
                need(stock >= 0, "库存不能为负数");
                sp.addProperty("stock", String.valueOf(stock));
                sp.addProperty("price", new BigDecimal(s(item, "price")).toPlainString());
            }
            g.addProperty("modifyDate", now());
            return ok("保存成功", new JsonObject());
        });
        on("/api/dp/mgr/goods/shopGoodsInfoByNo", true, r -> {
            String no = r.get("no");
            JsonObject g = first(shopGoods(myShop(r), x -> !s(x, "status").equals("9")), x -> !no.isEmpty() && (s(x, "code").equals(no)
                    || list(x.getAsJsonArray("specs")).stream().anyMatch(sp -> s(sp, "goodsNo").equals(no))));
            need(g != null, "没有找到该条码的商品");
            JsonObject base = pick(g, "id", "name", "code", "status", "modifyDate", "saleDate", "createDate", "sortId", "topFlag", "bargainFlag", "listUrl");
            base.addProperty("statusDict", GOODS_STATUS.get(s(g, "status")));
            base.addProperty("image0", firstImage(g));
            base.addProperty("stock", stock(g));
            return ok("", obj("goodsBase", base, "goodsList", map(g.getAsJsonArray("specs"),
                    sp -> pick(sp, "id", "size", "stock", "price", "goodsNo", "url"))));
        });
        on("/api/dp/mgr/goods/shopGoodsList4Order", true, r -> {
            String name = r.get("goodsName"), no = r.get("goodsNo");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject g : onSale(myShop(r))) {
                if (!name.isEmpty() && !s(g, "name").contains(name)) continue;
                List<JsonObject> specs = list(g.getAsJsonArray("specs")).stream()
                        .filter(sp -> no.isEmpty() || s(sp, "goodsNo").equals(no) || s(g, "code").equals(no)).collect(Collectors.toList());
                if (specs.isEmpty()) continue;
                JsonObject row = goodsRow(g);
                row.add("details", map(specs, sp -> {
                    JsonObject d = pick(sp, "id", "size", "price", "stock", "goodsNo", "url");
                    d.addProperty("name", s(g, "name"));
                    return d;
                }));
                row.add("shopSortList", new JsonArray());
                out.add(row);
            }
            return ok("", obj("total", String.valueOf(out.size()), "list", map(out, x -> x)));
        });
        on("/api/dp/mgr/order/createOrder", true, r -> {
            JsonObject shop = myShop(r);
            need(r.get("userPhone").isEmpty() || r.get("userPhone").matches("1\\d{10}"), "请输入正确的手机号");
            List<JsonObject> lines = list(JsonParser.parseString(r.get("detailStr")).getAsJsonArray());
            need(!lines.isEmpty(), "请添加商品");
            String orderId = nextId();
            JsonArray details = new JsonArray();
            List<Runnable> takeStock = new ArrayList<>();
            for (JsonObject line : lines) {
                JsonObject g = null, sp = null;
                for (JsonObject x : shopGoods(shop, x -> !s(x, "status").equals("9"))) {
                    sp = first(list(x.getAsJsonArray("specs")), y -> s(y, "id").equals(s(line, "id")));
                    if (sp != null) {
                        g = x;
                        break;
                    }
                }
                need(sp != null, "商品不存在");
                int count = Integer.parseInt(s(line, "count")), stock = Integer.parseInt(s(sp, "stock"));
                need(count > 0, "商品数量有误");
                if (count > stock) throw new Fail("99997", s(g, "name") + "（" + s(sp, "size") + "）库存不足，剩余" + stock + "件", obj("baseId", s(g, "id")));
                BigDecimal price = new BigDecimal(s(line, "price"));
                details.add(obj("id", nextId(), "orderId", orderId, "goodsId", s(g, "id"), "goodsName", s(g, "name"), "goodsUrl", s(sp, "url"),
                        "goodsSize", s(sp, "size"), "amount", String.valueOf(count), "goodsPrice", s(sp, "price"),
                        "realPrice", price.toPlainString(), "money", price.multiply(BigDecimal.valueOf(count)).toPlainString()));
                JsonObject goods = g, spec = sp;
                takeStock.add(() -> {
                    spec.addProperty("stock", String.valueOf(Integer.parseInt(s(spec, "stock")) - count));
                    goods.addProperty("saleNum", String.valueOf(Integer.parseInt(s(goods, "saleNum")) + count));
                });
            }
            takeStock.forEach(Runnable::run);
            JsonObject customer = userByPhone(r.get("userPhone"));
            JsonObject order = obj("id", orderId, "orderNo", "D" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + orderId,
                    "shopId", s(shop, "id"), "userId", s(customer, "id"), "userPhone", r.get("userPhone"),
                    "totalMoney", new BigDecimal(r.get("totalMoney")).toPlainString(),
                    "discountMoney", new BigDecimal(r.get("discountMoney").isEmpty() ? "0" : r.get("discountMoney")).toPlainString(),
                    "realMoney", new BigDecimal(r.get("realMoney")).toPlainString(), "payType", r.get("payType"), "status", "1",
                    "createDate", now(), "removed", false, "details", details);
            db.getAsJsonArray("orders").add(order);
            return ok("下单成功", obj("orderId", orderId, "orderNo", s(order, "orderNo")));
        });
    }

    private JsonObject myGoods(Req r, String id) {
        JsonObject g = find("goods", id);
        need(g != null && !s(g, "status").equals("9") && s(g, "shopId").equals(s(myShop(r), "id")), "商品不存在");
        return g;
    }

    private JsonObject goodsRow(JsonObject g) {
        JsonObject o = pick(g, "id", "name", "code", "status", "topFlag", "bargainFlag", "checkMemo", "createDate", "modifyDate",
                "saleDate", "saleNum", "seq", "sortId", "videoUrl");
        o.addProperty("listUrl", firstImage(g));
        o.addProperty("sortName", s(sort(s(g, "sortId")), "sortName"));
        o.addProperty("statusDict", GOODS_STATUS.get(s(g, "status")));
        o.addProperty("stock", stock(g));
        return o;
    }

    private static String stock(JsonObject g) {
        return String.valueOf(list(g.getAsJsonArray("specs")).stream().mapToInt(sp -> Integer.parseInt(s(sp, "stock"))).sum());
    }

    // ---------------------------------------------------------------- paid services and WeChat Pay

    private void services() {
        on("/api/dp/mgr/service/getServiceInfo", true, r -> {
            JsonObject service = need(db.getAsJsonObject("services").getAsJsonObject(r.get("serviceCode")), "服务不存在");
            JsonObject info = pick(service, "serviceName", "price");
            info.addProperty("serviceCode", r.get("serviceCode"));
            return ok("", obj("info", info));
        });
        on("/api/dp/mgr/service/detail/info/right", true, r -> ok("", obj("shopInfo", pick(myShop(r), "shopName", "shopImage", "rightLimitTime"))));
        on("/api/dp/mgr/service/detail/info/space", true, r -> ok("", obj("shopInfo", pick(myShop(r), "shopName", "shopImage", "spaceLimitTime"))));
        on("/api/dp/mgr/service/detail/info/phoneMsg", true, r -> ok("", obj("shopInfo", pick(myShop(r), "shopName", "shopImage",
                "phoneMsgStatus", "phoneMsgAmount"))));
        on("/api/dp/mgr/service/detail/phoneMsg/setStatus", true, r -> {
            need(r.get("status").matches("[01]"), "参数错误");
            myShop(r).addProperty("phoneMsgStatus", r.get("status"));
            return ok(r.get("status").equals("1") ? "已开启短信通知" : "已关闭短信通知", new JsonObject());
        });
        on("/api/dp/mgr/service/saveOrUpdate", true, r -> {
            JsonObject shop = myShop(r);
            JsonObject service = need(db.getAsJsonObject("services").getAsJsonObject(r.get("serviceCode")), "服务不存在");
            int amount = Integer.parseInt(r.get("amount"));
            need(amount > 0, "请输入正确的数量");
            String id = nextId();
            JsonObject order = obj("id", id, "orderNo", "S" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + id,
                    "serviceCode", r.get("serviceCode"), "serviceName", s(service, "serviceName"), "amount", String.valueOf(amount),
                    "money", new BigDecimal(s(service, "price")).multiply(BigDecimal.valueOf(amount)).toPlainString(),
                    "shopId", s(shop, "id"), "status", "0", "paymentNo", "", "createDate", now());
            db.getAsJsonArray("serviceOrders").add(order);
            return ok("", obj("serviceOrder", order));
        });
        on("/api/dp/mgr/service/getPayInfo", true, r -> {
            JsonObject shop = myShop(r);
            JsonObject order = need(first(list("serviceOrders"), o -> s(o, "orderNo").equals(r.get("orderNo"))
                    && s(o, "shopId").equals(s(shop, "id"))), "订单不存在");
            need(s(order, "status").equals("0"), "订单已支付");
            String paymentNo = "P" + s(order, "orderNo").substring(1) + String.format("%03d", random.nextInt(1000));
            order.addProperty("paymentNo", paymentNo);
            JsonObject config = db.getAsJsonObject("config");
            // The prepay id is made here from the payment number, while a WeChat Pay prepay id
            // comes from WeChat's order API.
            JsonObject wx = obj("appid", s(config, "WX_APP_ID"), "partnerid", s(config, "WX_MCH_ID"),
                    "prepayid", "wx" + md5(paymentNo.getBytes(StandardCharsets.UTF_8)).substring(0, 28),
                    "noncestr", md5(UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8)).substring(0, 16),
                    "timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            String signed = "appid=" + s(wx, "appid") + "&noncestr=" + s(wx, "noncestr") + "&package=Sign=WXPay&partnerid="
                    + s(wx, "partnerid") + "&prepayid=" + s(wx, "prepayid") + "&timestamp=" + s(wx, "timestamp");
            wx.addProperty("sign", md5(signed.getBytes(StandardCharsets.UTF_8)).toUpperCase());
            wx.addProperty("package", "Sign=WXPay");
            return ok("", obj("wechatData", wx, "orderInfo", obj("out_trade_no", paymentNo, "total_fee", s(order, "money"),
                    "body", s(order, "serviceName"))));
        });
        on("/api/common/pay/wx/paymentOrderStatusQuerySyn.do", true, r -> {
            JsonObject order = need(first(list("serviceOrders"), o -> !r.get("paymentNo").isEmpty()
                    && s(o, "paymentNo").equals(r.get("paymentNo"))), "支付单不存在");
            boolean paid = s(order, "status").equals("1");
            return ok(paid ? "支付成功" : "订单未支付", obj("success", paid ? "1" : "0"));
        });
    }

    private static String plusMonths(String limit, int months) {
        LocalDate from = limit.isEmpty() || limit.compareTo(today()) < 0 ? LocalDate.now() : LocalDate.parse(limit);
        return from.plusMonths(months).toString();
    }

    // ---------------------------------------------------------------- legacy endpoints answering under "data"

    private void legacy() {
        on("/api/user/daily_sign", true, r -> {
            List<String> days = strings(r.user.getAsJsonArray("signDays"));
            LocalDate day = days.contains(today()) ? LocalDate.now() : LocalDate.now().minusDays(1);
            int run = 0;
            while (days.contains(day.toString())) {
                run++;
                day = day.minusDays(1);
            }
            String month = today().substring(0, 8);
            JsonArray dayList = new JsonArray();
            days.stream().filter(d -> d.startsWith(month)).forEach(d -> dayList.add(String.valueOf(Integer.parseInt(d.substring(8)))));
            return okData("", obj("issign", days.contains(today()) ? "1" : "0", "total_day", String.valueOf(days.size()),
                    "add_days", String.valueOf(run), "day_list", dayList));
        });
        on("/api/user/click_to_sign_in", true, r -> {
            JsonArray days = r.user.getAsJsonArray("signDays");
            need(!contains(days, today()), "今天已经签到过了");
            days.add(today());
            return okData("签到成功", new JsonObject());
        });
        on("/api/mine/get_extension_info", true, r -> {
            JsonObject config = db.getAsJsonObject("config");
            return okData("", obj("member", obj("header_img", s(r.user, "headUrl"), "nickname", s(r.user, "nickName"),
                    "qr", root + "/img/qr-" + s(r.user, "serialId") + ".png"),
                    "article", obj("image", s(config, "INVITE_IMAGE"), "content", s(config, "INVITE_CONTENT"))));
        });
        on("/api/account/bank_card", true, r -> okData("", obj("list", map(r.user.getAsJsonArray("cards"),
                c -> pick(c, "id", "bank_name", "bank_num")))));
        on("/api/account/bank_card_add", true, r -> {
            for (String k : new String[]{"name", "ID_num", "bank_name", "bank_num", "mobile"}) need(!r.get(k).isEmpty(), "请完善银行卡信息");
            need(r.get("bank_num").matches("\\d{12,19}"), "请输入正确的银行卡号");
            useCode(r.get("mobile"), r.get("code"));
            r.user.getAsJsonArray("cards").add(obj("id", nextId(), "name", r.get("name"), "ID_num", r.get("ID_num"),
                    "bank_name", r.get("bank_name"), "bank_num", r.get("bank_num"), "mobile", r.get("mobile")));
            return okData("添加成功", new JsonObject());
        });
        on("/api/account/bank_card_relieve", true, r -> {
            JsonArray cards = r.user.getAsJsonArray("cards");
            JsonObject card = need(first(list(cards), c -> s(c, "id").equals(r.get("cid"))), "银行卡不存在");
            cards.remove(card);
            return okData("解绑成功", new JsonObject());
        });
        on("/api/account/withdraw", true, r -> {
            need(first(list(r.user.getAsJsonArray("cards")), c -> s(c, "id").equals(r.get("bid"))) != null, "请选择银行卡");
            BigDecimal amount = new BigDecimal(r.get("amount")), balance = new BigDecimal(s(r.user, "balance"));
            need(amount.signum() > 0, "请填写正确的提现金额");
            need(amount.compareTo(balance) <= 0, "可提现金额不足");
            r.user.addProperty("balance", balance.subtract(amount).toPlainString());
            return okData("提现申请已提交", new JsonObject());
        });
        on("/api/store/verification", true, r -> {
            JsonObject shop = need(find("shops", r.get("sid")), "店铺不存在");
            boolean vip = r.user.get("vip").getAsInt() == 1;
            return okData("", obj("sid", s(shop, "id"), "is_vip", vip ? 1 : 0, "food_discount", vip ? s(shop, "foodDiscount") : "0",
                    "wine_discount", vip ? s(shop, "wineDiscount") : "0"));
        });
        on("/api/store/confirm", true, r -> {
            JsonObject shop = need(find("shops", r.get("sid")), "店铺不存在");
            need(!s(shop, "verifyCode").isEmpty() && s(shop, "verifyCode").equals(r.get("code")), "核销码错误");
            boolean vip = r.user.get("vip").getAsInt() == 1;
            BigDecimal food = new BigDecimal(r.get("food_amount")), wine = new BigDecimal(r.get("wine_amount"));
            if (vip) {
                food = food.multiply(new BigDecimal(s(shop, "foodDiscount"))).divide(BigDecimal.TEN);
                wine = wine.multiply(new BigDecimal(s(shop, "wineDiscount"))).divide(BigDecimal.TEN);
            }
            BigDecimal pay = food.add(wine).setScale(2, java.math.RoundingMode.HALF_UP);
            need(pay.signum() > 0, "请输入消费金额");
            String sn = "F" + nextId();
            db.getAsJsonArray("foodOrders").add(obj("sn", sn, "shopId", s(shop, "id"), "userId", s(r.user, "id"), "payAmount", pay.toPlainString(), "status", "0"));
            return ok("提交成功", obj("sn", sn));
        });
        on("/api/store/food_order_confirm", true, r -> {
            String amount = s(db.getAsJsonObject("config"), "VIP_PACKAGE_PRICE");
            if (!r.get("sn").isEmpty()) amount = s(foodOrder(r, r.get("sn")), "payAmount");
            return okData("", obj("pay_amount", amount, "enable_unionpay", 0, "enable_wxpay", 1, "enable_alipay", 1));
        });
        on("/api/pay/food_order_pay", true, r -> {
            JsonObject order = foodOrder(r, r.get("sn"));
            need(r.get("type").matches("[12]"), "暂不支持该支付方式");
            return ok("", obj("url", root + "/h5/pay?sn=" + s(order, "sn") + "&type=" + r.get("type")));
        });
        on("/api/pay/package", true, r -> {
            need(r.get("pay_type").matches("[12]"), "暂不支持该支付方式");
            need(r.user.get("vip").getAsInt() != 1, "您已是会员");
            return ok("", obj("url", root + "/h5/pay?package=vip&user=" + s(r.user, "id") + "&type=" + r.get("pay_type")));
        });
    }

    private JsonObject foodOrder(Req r, String sn) {
        return need(first(list("foodOrders"), o -> s(o, "sn").equals(sn) && s(o, "userId").equals(s(r.user, "id"))), "订单不存在");
    }

    // ---------------------------------------------------------------- helpers

    private void on(String path, boolean auth, Handler handler) {
        routes.put(path, handler);
        if (!auth) open.add(path);
    }

    private static JsonObject answer(String code, String desc, JsonObject content) {
        JsonObject o = obj("code", code, "desc", desc == null ? "" : desc);
        if (content != null) o.add("content", content);
        return o;
    }

    private static JsonObject ok(String desc, JsonObject content) {
        return answer("100000", desc, content);
    }

    private static JsonObject okData(String desc, JsonObject data) {
        JsonObject o = ok(desc, new JsonObject());
        o.add("data", data);
        o.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
        return o;
    }

    private static void need(boolean condition, String desc) {
        if (!condition) throw new Fail("99999", desc, null);
    }

    private static <T> T need(T value, String desc) {
        need(value != null, desc);
        return value;
    }

    /** Content with paging by offset, or by page (from 1), and limit. */
    private static JsonObject page(List<JsonObject> all, Req r) {
        int limit = r.get("limit").isEmpty() ? 20 : Integer.parseInt(r.get("limit"));
        int offset = !r.get("offset").isEmpty() ? Integer.parseInt(r.get("offset"))
                : (r.get("page").isEmpty() ? 0 : (Integer.parseInt(r.get("page")) - 1) * limit);
        List<JsonObject> slice = all.subList(Math.min(Math.max(offset, 0), all.size()), Math.min(Math.max(offset, 0) + Math.max(limit, 0), all.size()));
        return obj("total", String.valueOf(all.size()), "offset", offset, "limit", limit, "list", map(slice, x -> x));
    }

    private String nextId() {
        return String.valueOf(++seq);
    }

    private List<JsonObject> list(String collection) {
        return list(db.getAsJsonArray(collection));
    }

    private static List<JsonObject> list(JsonArray array) {
        List<JsonObject> out = new ArrayList<>();
        if (array != null) for (JsonElement e : array) out.add(e.getAsJsonObject());
        return out;
    }

    private static List<String> strings(JsonArray array) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : array) out.add(e.getAsString());
        return out;
    }

    private JsonArray map(JsonArray array, java.util.function.Function<JsonObject, JsonObject> f) {
        return map(list(array), f);
    }

    private static JsonArray map(List<JsonObject> items, java.util.function.Function<JsonObject, JsonObject> f) {
        JsonArray out = new JsonArray();
        for (JsonObject o : items) out.add(f.apply(o));
        return out;
    }

    private JsonObject find(String collection, String id) {
        return id == null || id.isEmpty() ? null : first(list(collection), o -> s(o, "id").equals(id));
    }

    private static JsonObject first(List<JsonObject> items, Predicate<JsonObject> p) {
        return items.stream().filter(p).findFirst().orElse(null);
    }

    private static boolean contains(JsonArray array, String value) {
        return strings(array).contains(value);
    }

    /** Removes the value; true when it was there. */
    private static boolean remove(JsonArray array, String value) {
        for (int i = 0; i < array.size(); i++) {
            if (array.get(i).getAsString().equals(value)) {
                array.remove(i);
                return true;
            }
        }
        return false;
    }

    private static List<String> split(String csv) {
        return java.util.Arrays.stream(csv.split(",")).map(String::trim).filter(x -> !x.isEmpty()).collect(Collectors.toList());
    }

    /** A field as text; "" when the object or the field is missing. */
    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else if (v instanceof Boolean) o.addProperty((String) kv[i], (Boolean) v);
            else o.addProperty((String) kv[i], v == null ? "" : v.toString());
        }
        return o;
    }

    /** A copy of the named fields; a missing field is "". */
    private static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.add(k, src.has(k) ? src.get(k).deepCopy() : new com.google.gson.JsonPrimitive(""));
        return o;
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    private static String today() {
        return LocalDate.now().toString();
    }

    static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
