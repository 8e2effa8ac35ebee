package image.shartine.mobile.rai.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands for the account and VIP server (Domain-Name "coolqiman", setting "rai.host.coolqiman"):
 * login (a new user name opens an account, a known one needs its password), third login, user
 * info (VIP state and end time from its own records), the plan list, order save and query, logout
 * and account deletion. An order stays unpaid until pay(outTradeNo) is called: only a test does
 * that, as no pay service can be had here.
 */
public class AccountServer extends StandInServer {

    private static final long DAY = 24L * 60 * 60 * 1000;

    private static final List<Plan> PLANS = Arrays.asList(
            new Plan(1L, "月度会员 ¥18", 30),
            new Plan(2L, "季度会员 ¥38", 90),
            new Plan(3L, "年度会员 ¥98", 365));

    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, Order> orders = new ConcurrentHashMap<>();

    private static class Plan {
        final Long id;
        final String title;
        final transient int days;

        Plan(Long id, String title, int days) {
            this.id = id;
            this.title = title;
            this.days = days;
        }
    }

    private static class Account {
        String name;
        String password;
        Long vipEndTime;
        int vipType;
    }

    private static class Order {
        String account;
        Plan plan;
        boolean paid;
    }

    /** The body fields of login, third login, order save and order query. */
    private static class Request {
        String username;
        String password;
        String name;
        String thirdLoginId;
        Short source;
        String payChannel;
        Long vipStrategyId;
        String outTradeNo;
    }

    @Override
    protected void register(HttpServer server) {
        server.createContext("/api/user/login", handler(this::login));
        server.createContext("/api/user/third/login", handler(this::thirdLogin));
        server.createContext("/api/user/user/info", handler(this::userInfo));
        server.createContext("/api/vip/strategy/list", handler(this::strategyList));
        server.createContext("/api/order/save", handler(this::saveOrder));
        server.createContext("/api/order/pay/query", handler(this::queryOrder));
        server.createContext("/api/user/logout", handler(this::logout));
        server.createContext("/api/user/delete", handler(this::delete));
    }

    /** Marks the order paid and adds its plan's days to the buyer's VIP time. */
    public synchronized void pay(String outTradeNo) {
        Order order = orders.get(outTradeNo);
        Account account = accounts.get(order.account);
        if (order.paid || account == null) {
            return;
        }
        order.paid = true;
        long now = System.currentTimeMillis();
        long from = account.vipEndTime != null && account.vipEndTime > now ? account.vipEndTime : now;
        account.vipEndTime = from + order.plan.days * DAY;
        account.vipType = order.plan.id.intValue();
    }

    private synchronized void login(HttpExchange exchange) throws IOException {
        Request request = jsonBody(exchange, Request.class);
        if (request == null || isEmpty(request.username) || isEmpty(request.password)) {
            json(exchange, refuse(1, "账号或密码为空"));
            return;
        }
        String key = "user:" + request.username;
        Account account = accounts.get(key);
        if (account == null) {
            account = new Account();
            account.name = request.username;
            account.password = request.password;
            accounts.put(key, account);
        } else if (!account.password.equals(request.password)) {
            json(exchange, refuse(1, "账号或密码错误"));
            return;
        }
        json(exchange, ok(newToken(key)));
    }

    private synchronized void thirdLogin(HttpExchange exchange) throws IOException {
        Request request = jsonBody(exchange, Request.class);
        if (request == null || isEmpty(request.thirdLoginId) || request.source == null) {
            json(exchange, refuse(1, "第三方账号信息不全"));
            return;
        }
        String key = "third:" + request.source + ":" + request.thirdLoginId;
        Account account = accounts.computeIfAbsent(key, k -> new Account());
        account.name = request.name;
        json(exchange, ok(newToken(key)));
    }

    private synchronized void userInfo(HttpExchange exchange) throws IOException {
        Account account = account(exchange);
        if (account == null) {
            json(exchange, refuse(401, "登录已失效，请重新登录"));
            return;
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("vip", account.vipEndTime != null && account.vipEndTime > System.currentTimeMillis());
        info.put("vipEndTime", account.vipEndTime);
        info.put("vipType", account.vipType);
        info.put("name", account.name);
        json(exchange, ok(info));
    }

    private void strategyList(HttpExchange exchange) throws IOException {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("result", PLANS);
        json(exchange, answer);
    }

    private synchronized void saveOrder(HttpExchange exchange) throws IOException {
        String key = tokens.get(token(exchange));
        Request request = jsonBody(exchange, Request.class);
        if (key == null) {
            json(exchange, refuse(401, "登录已失效，请重新登录"));
            return;
        }
        Plan plan = request == null ? null : PLANS.stream().filter(p -> p.id.equals(request.vipStrategyId)).findFirst().orElse(null);
        if (plan == null || isEmpty(request.payChannel)) {
            json(exchange, refuse(1, "套餐或支付方式不存在"));
            return;
        }
        Order order = new Order();
        order.account = key;
        order.plan = plan;
        String outTradeNo = UUID.randomUUID().toString().replace("-", "");
        orders.put(outTradeNo, order);
        Map<String, Object> saved = new LinkedHashMap<>();
        saved.put("outTradeNo", outTradeNo);
        // The alipay body holds no app id or signature, and the wxPay fields are fixed words with
        // a random sign, so neither real payment SDK can pay such an order.
        if ("alipay".equals(request.payChannel)) {
            saved.put("body", "out_trade_no=" + outTradeNo + "&subject=" + plan.title + "&product_code=QUICK_MSECURITY_PAY");
        } else {
            Map<String, String> wxPay = new LinkedHashMap<>();
            wxPay.put("appid", "stand-in");
            wxPay.put("partnerid", "stand-in");
            wxPay.put("prepayid", outTradeNo);
            wxPay.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
            wxPay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            wxPay.put("sign", UUID.randomUUID().toString().replace("-", ""));
            saved.put("wxPay", wxPay);
        }
        json(exchange, ok(saved));
    }

    private synchronized void queryOrder(HttpExchange exchange) throws IOException {
        String key = tokens.get(token(exchange));
        Request request = jsonBody(exchange, Request.class);
        Order order = request == null || request.outTradeNo == null ? null : orders.get(request.outTradeNo);
        if (key == null || order == null || !order.account.equals(key)) {
            json(exchange, refuse(1, "订单不存在"));
        } else if (!order.paid) {
            json(exchange, refuse(2, "订单未支付"));
        } else {
            json(exchange, ok("SUCCESS"));
        }
    }

    private synchronized void logout(HttpExchange exchange) throws IOException {
        body(exchange);
        tokens.remove(token(exchange));
        json(exchange, ok(null));
    }

    private synchronized void delete(HttpExchange exchange) throws IOException {
        body(exchange);
        String key = tokens.get(token(exchange));
        if (key == null) {
            json(exchange, refuse(401, "登录已失效，请重新登录"));
            return;
        }
        accounts.remove(key);
        tokens.values().removeIf(key::equals);
        json(exchange, ok(null));
    }

    private Map<String, String> newToken(String key) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, key);
        Map<String, String> login = new LinkedHashMap<>();
        login.put("token", token);
        return login;
    }

    private Account account(HttpExchange exchange) {
        String key = tokens.get(token(exchange));
        return key == null ? null : accounts.get(key);
    }

    private static String token(HttpExchange exchange) {
        String token = exchange.getRequestHeaders().getFirst("token");
        return token == null ? "" : token;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
