/*
 * Answers the platform's and the cafe's HTTP APIs and a SignalR device hub from in-memory state on
 * two MockWebServers. Each request passes through a dispatcher to platform() or commerce(). Hub
 * paths go on to hub() and its Link objects. Other requests are recorded, given any pending forced
 * failure, then answered. command() changes the same state and broadcasts invocations to every
 * handshaken Link, with the StandIn monitor guarding the sale state that both sides touch.
 */
package standin;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import okio.ByteString;

import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.*;
import java.util.concurrent.*;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stand-in for the servers the customer display talks to, none of which can be had here:
 * <ul>
 * <li>the platform: cafe discovery ({@code GET api/v1/mobile/discovery?key=}), the update manifest
 * ({@code GET api/v1/mobile/updates/customerdisplay}) and the build file it names;</li>
 * <li>the cafe's commerce API: every DisplayApi call (enroll, kiosk-display, customers, loyalty lookup,
 * potential and earn, receipt), CrashReporter's upload and the wait media;</li>
 * <li>the till's SignalR hub at {@code /hubs/device}: negotiate, WebSockets and long polling, the JSON
 * protocol's handshake, pings and invocations both ways.</li>
 * </ul>
 * Two MockWebServers on 127.0.0.1, one for the platform, one for commerce and the hub. It answers from
 * its own state (seeded from seed.properties beside this file), computed from what it is sent. The till's
 * side is driven by one-line commands ({@code help} lists them): typed on standard input when run alone,
 * or passed to {@link #command(String)} by tests and the start command.
 */
public final class StandIn implements Closeable {
    private static final String RS = "\u001e";
    private static final Logger SERVER_LOG = Logger.getLogger(MockWebServer.class.getName());
    private static final Pattern ORDER = Pattern.compile("/api/v1/pos/orders/([^/]+)/([a-z-]+)");
    private static final String HELP = String.join("\n",
        "code                      issue an enrollment code (printed as CAFE-CODE)",
        "pin <pin> | pin none      set the location's kiosk PIN, or none",
        "media <path> <image|video> | media none   set the wait media; sends WaitMediaChanged",
        "cart <json> | cart Name:qty:price ...     push the cart (Flat_White: _ is a space); sends CartUpdated",
        "ping | tender | card | cancel | newsale   ActivityPing, TenderStarting, CardTenderStarted, TenderCancelled, NewSaleStarted",
        "cardfail <reason>         CardTenderFailed",
        "complete [phone]          record the order from the cart; SaleCompleted (phone or the attached customer earns stars)",
        "publish <versionCode> <versionName> [minimumVersionCode]   a new build on the platform",
        "receipts email|sms|both|none   which receipt channels are configured",
        "refuse websockets|longpolling|both|none   refuse one hub transport, or both",
        "drop                      close every display link",
        "fail <path-prefix> <status>   answer the next matching request with that status",
        "received | help           what displays sent (requests, hub links and invocations), this text");

    private final JsonAdapter<Object> json = new Moshi.Builder().build().adapter(Object.class).serializeNulls();
    private final Properties seed = new Properties();
    private final MockWebServer platform = new MockWebServer();
    private final MockWebServer commerce = new MockWebServer();
    private final ScheduledExecutorService pinger = Executors.newSingleThreadScheduledExecutor();
    private final SecureRandom random = new SecureRandom();

    private final Map<String, Boolean> codes = new LinkedHashMap<>(); // code -> used
    private final Map<String, String> devices = new ConcurrentHashMap<>(); // token -> device id
    private final Map<String, Customer> customers = new LinkedHashMap<>(); // phone -> customer
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, Link> links = new ConcurrentHashMap<>(); // connection token -> link
    private final Map<String, Integer> failures = new LinkedHashMap<>(); // path prefix -> status
    private final List<String> received = new CopyOnWriteArrayList<>();
    private final List<String> crashReports = new CopyOnWriteArrayList<>();
    private String pin, mediaPath, mediaType, attachedPhone;
    private volatile String refused = "none";
    private volatile boolean platformHeaderSeen, console;
    private boolean emailOn, smsOn;
    private Map<String, Object> cart;
    private double tip;
    private int nextId = 1000;
    private int versionCode = 15;
    private String versionName = "0.2.13", publishedAt = Instant.now().toString();
    private Integer minimumVersionCode;
    private byte[] build = makeBuild();

    private static final class Customer { String id, phone, name, email; int stars; }

    private static final class Order { double total; String earnedBy; }

    private StandIn() throws IOException {
        SERVER_LOG.setLevel(Level.WARNING);
        try (Reader in = Files.newBufferedReader(Paths.get(System.getProperty("standin.seed", "stubs/standin/seed.properties")))) {
            seed.load(in);
        }
        for (String code : seed.getProperty("codes").split(",")) codes.put(code.trim(), false);
        pin = seed.getProperty("pin");
        String[] media = seed.getProperty("media", "").split(" ");
        mediaPath = media[0].isEmpty() ? null : media[0];
        mediaType = mediaPath == null ? null : media[1];
        Customer member = new Customer();
        member.id = "cus-" + ++nextId;
        member.phone = seed.getProperty("member.phone");
        member.name = seed.getProperty("member.name");
        member.email = seed.getProperty("member.email");
        member.stars = Integer.parseInt(seed.getProperty("member.stars"));
        customers.put(member.phone, member);
    }

    /** Starts both servers on free ports of 127.0.0.1. */
    public static StandIn start() throws IOException {
        return start(0, 0);
    }

    public static StandIn start(int platformPort, int commercePort) throws IOException {
        StandIn s = new StandIn();
        s.platform.setDispatcher(s.dispatcher(true));
        s.commerce.setDispatcher(s.dispatcher(false));
        InetAddress local = InetAddress.getByName("127.0.0.1");
        s.platform.start(local, platformPort);
        s.commerce.start(local, commercePort);
        // The client drops a link that hears nothing for 30 s.
        s.pinger.scheduleAtFixedRate(() -> s.broadcast("{\"type\":6}" + RS), 5, 5, TimeUnit.SECONDS);
        return s;
    }

    public String platformUrl() {
        return "http://127.0.0.1:" + platform.getPort() + "/";
    }

    public String commerceUrl() {
        return "http://127.0.0.1:" + commerce.getPort() + "/";
    }

    /** Requests, hub link events and hub invocations from displays, oldest first. */
    public List<String> received() {
        return new ArrayList<>(received);
    }

    /** Bodies of the crash reports uploaded. */
    public List<String> crashReports() {
        return new ArrayList<>(crashReports);
    }

    /** Whether the platform marker header ever reached the platform server (it never should). */
    public boolean sawPlatformHeader() {
        return platformHeaderSeen;
    }

    @Override
    public void close() throws IOException {
        pinger.shutdownNow();
        links.values().forEach(Link::close);
        platform.shutdown();
        commerce.shutdown();
    }

    /** Runs one till command (see help) and returns its answer. */
    public synchronized String command(String line) {
        String[] w = line.trim().split("\\s+");
        String rest = line.trim().substring(w[0].length()).trim();
        try {
            switch (w[0]) {
                case "code": {
                    StringBuilder code = new StringBuilder();
                    while (code.length() < 8) code.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(random.nextInt(32)));
                    codes.put(code.toString(), false);
                    return seed.getProperty("cafe.key").toUpperCase() + "-" + code;
                }
                case "pin":
                    pin = w[1].equals("none") ? null : w[1];
                    return "PIN is " + pin;
                case "media":
                    mediaPath = w[1].equals("none") ? null : w[1].startsWith("/") ? w[1] : "/" + w[1];
                    mediaType = mediaPath == null ? null : w.length > 2 ? w[2] : "image";
                    return "wait media " + mediaPath + "; " + invoke("WaitMediaChanged",
                        obj("waitScreenMediaUrl", mediaPath, "waitScreenMediaType", mediaType));
                case "cart":
                    @SuppressWarnings("unchecked") Map<String, Object> pushed = rest.startsWith("{")
                        ? (Map<String, Object>) json.fromJson(rest) : cart(w);
                    cart = pushed;
                    tip = 0;
                    return "cart total " + cart.get("total") + "; " + invoke("CartUpdated", cart);
                case "ping": return invoke("ActivityPing");
                case "tender": return invoke("TenderStarting");
                case "card": return invoke("CardTenderStarted");
                case "cardfail": return invoke("CardTenderFailed", rest.isEmpty() ? "The card was declined." : rest);
                case "cancel": return invoke("TenderCancelled");
                case "complete": return complete(w.length > 1 ? w[1] : attachedPhone);
                case "newsale":
                    cart = null;
                    attachedPhone = null;
                    tip = 0;
                    return invoke("NewSaleStarted");
                case "publish":
                    versionCode = Integer.parseInt(w[1]);
                    versionName = w[2];
                    minimumVersionCode = w.length > 3 ? Integer.valueOf(w[3]) : null;
                    publishedAt = Instant.now().toString();
                    build = makeBuild();
                    return "published " + versionName + " (" + versionCode + "), " + build.length + " bytes, sha256 " + sha256(build);
                case "receipts":
                    emailOn = w[1].equals("email") || w[1].equals("both");
                    smsOn = w[1].equals("sms") || w[1].equals("both");
                    return "receipts: email " + emailOn + ", sms " + smsOn;
                case "refuse":
                    refused = w[1];
                    return "refusing " + refused;
                case "drop": {
                    int n = 0;
                    for (Link link : links.values()) {
                        if (!link.open || !link.handshaken) continue;
                        link.send("{\"type\":7,\"error\":\"The till dropped the link.\",\"allowReconnect\":false}" + RS);
                        link.close();
                        n++;
                    }
                    return "dropped " + n + " link(s)";
                }
                case "fail":
                    failures.put(w[1].startsWith("/") ? w[1] : "/" + w[1], Integer.valueOf(w[2]));
                    return "the next request under " + w[1] + " answers " + w[2];
                case "received": return String.join("\n", received);
                case "help": return HELP;
                default: return "Unknown command " + w[0] + "; try help.";
            }
        } catch (Exception e) {
            return "Bad command (" + e + "); try help.";
        }
    }

    private Map<String, Object> cart(String[] w) {
        List<Object> lines = new ArrayList<>();
        double subtotal = 0;
        for (int i = 1; i < w.length; i++) {
            String[] p = w[i].split(":");
            double qty = Double.parseDouble(p[1]), price = Double.parseDouble(p[2]), total = round(qty * price);
            lines.add(obj("name", p[0].replace('_', ' '), "qty", qty, "unitPrice", price, "lineTotal", total));
            subtotal += total;
        }
        double rate = Double.parseDouble(seed.getProperty("tax.rate", "0")), tax = round(subtotal * rate);
        return obj("lines", lines, "subtotal", round(subtotal), "discountAmount", 0.0, "discountName", null,
            "taxConfigured", rate > 0, "taxAmount", tax, "total", round(subtotal + tax),
            "loyaltyDiscountAmount", 0.0, "loyaltyDiscountName", null, "loyaltyUnitsRedeemed", 0,
            "roundCashToNickel", false, "cardSurchargeEnabled", false, "cardSurchargePct", 0.0);
    }

    private String complete(String phone) {
        if (cart == null) return "No cart yet; push one with cart first.";
        Order order = new Order();
        order.total = ((Number) cart.get("total")).doubleValue();
        String id = "ord-" + ++nextId;
        orders.put(id, order);
        Customer c = phone == null ? null : customers.get(digits(phone));
        Integer stars = null;
        if (c != null) {
            stars = stars(order.total);
            c.stars += stars;
            order.earnedBy = c.id;
        }
        cart = null;
        attachedPhone = null;
        return "order " + id + " total " + order.total + (tip > 0 ? " tip " + tip : "")
            + (c == null ? "" : "; " + c.name + " earned " + stars + " stars, balance " + c.stars) + "; "
            + invoke("SaleCompleted", obj("orderId", id, "customerName", c == null ? null : c.name,
                "customerPhone", phone == null ? null : digits(phone), "customerEmail", c == null ? null : c.email,
                "starsEarned", stars));
    }

    private String invoke(String target, Object... args) {
        int n = broadcast(json.toJson(obj("type", 1, "target", target, "arguments", Arrays.asList(args))) + RS);
        return target + " sent to " + n + " display(s)";
    }

    private int broadcast(String frame) {
        int n = 0;
        for (Link link : links.values()) {
            if (link.open && link.handshaken) {
                link.send(frame);
                n++;
            }
        }
        return n;
    }

    private void record(String line) {
        received.add(line);
        if (console) System.out.println("< " + line);
    }

    private Dispatcher dispatcher(boolean isPlatform) {
        return new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                try {
                    return isPlatform ? platform(request) : commerce(request);
                } catch (Exception e) {
                    return error(500, "The stand-in failed: " + e);
                }
            }
        };
    }

    private synchronized MockResponse forced(String path) {
        for (Map.Entry<String, Integer> f : failures.entrySet()) {
            if (path.startsWith(f.getKey())) {
                failures.remove(f.getKey());
                return error(f.getValue(), "Failure forced by the stand-in's fail command.");
            }
        }
        return null;
    }

    private MockResponse platform(RecordedRequest r) {
        if (r.getHeader("X-RoarPOS-Platform") != null) platformHeaderSeen = true;
        HttpUrl url = r.getRequestUrl();
        String path = url.encodedPath();
        MockResponse forced = forced(path); // taken before the record, so a recorded request has its answer
        record(r.getMethod() + " " + r.getPath());
        if (forced != null) return forced;
        synchronized (this) {
            if (path.equals("/api/v1/mobile/discovery")) {
                List<Object> cafes = new ArrayList<>();
                if (seed.getProperty("cafe.key").equalsIgnoreCase(url.queryParameter("key"))) {
                    cafes.add(obj("key", seed.getProperty("cafe.key"), "name", seed.getProperty("cafe.name"), "commerceApiUrl", commerceUrl()));
                }
                return ok(obj("cafes", cafes, "minimumAppVersion", null));
            }
            String file = "downloads/customerdisplay-" + versionCode + ".apk";
            if (path.equals("/api/v1/mobile/updates/customerdisplay")) {
                return ok(obj("versionName", versionName, "versionCode", versionCode, "url", platformUrl() + file,
                    "sha256", sha256(build), "notes", List.of("Version " + versionName + " (" + versionCode + ") from the stand-in."),
                    "publishedAt", publishedAt, "minimumVersionCode", minimumVersionCode));
            }
            if (path.equals("/" + file)) {
                return new MockResponse().setHeader("Content-Type", "application/vnd.android.package-archive").setBody(new Buffer().write(build));
            }
        }
        return error(404, "The platform has nothing at " + path + ".");
    }

    @SuppressWarnings("unchecked")
    private MockResponse commerce(RecordedRequest r) throws Exception {
        String path = r.getRequestUrl().encodedPath();
        if (path.startsWith("/hubs/device")) return hub(r, path);
        String text = r.getBody().readUtf8();
        MockResponse forced = forced(path);
        record(r.getMethod() + " " + r.getPath() + (text.isEmpty() ? "" : " " + (text.length() > 300 ? text.substring(0, 300) + "…" : text)));
        if (forced != null) return forced;
        if (r.getMethod().equals("GET") && path.startsWith("/media/")) return media(path);
        Map<String, Object> body = text.isEmpty() ? Map.of() : (Map<String, Object>) json.fromJson(text);
        synchronized (this) {
            if (path.equals("/api/v1/devices/enroll")) return enroll(body);
            if (devices.get(String.valueOf(r.getHeader("X-Device-Token"))) == null) return error(401, "This device is not enrolled here.");
            switch (r.getMethod() + " " + path) {
                case "GET /api/v1/pos/kiosk-display":
                    return ok(obj("kioskUnlockPin", pin, "waitScreenMediaUrl", mediaPath, "waitScreenMediaType", mediaType));
                case "POST /api/v1/customers": {
                    String phone = digits(body.get("phone"));
                    if (phone.isEmpty()) return error(400, "A phone number is required.");
                    Customer c = customers.computeIfAbsent(phone, p -> new Customer());
                    if (c.id == null) c.id = "cus-" + ++nextId;
                    c.phone = phone;
                    if (body.get("name") != null) c.name = (String) body.get("name");
                    if (body.get("email") != null) c.email = (String) body.get("email");
                    return ok(obj("customerId", c.id, "phone", c.phone, "name", c.name, "email", c.email, "loyaltyBalance", c.stars));
                }
                case "POST /api/v1/loyalty/lookup": {
                    Customer c = customers.get(digits(body.get("phone")));
                    if (c == null) return error(422, "No member with that phone number.");
                    int required = Integer.parseInt(seed.getProperty("program.starsRequired"));
                    return ok(obj("customerId", c.id, "phone", c.phone, "name", c.name, "email", c.email, "stars", c.stars,
                        "starsRequired", required, "rewardAvailable", c.stars >= required, "description", seed.getProperty("program.reward"),
                        "programId", seed.getProperty("program.id"), "rewardKind", 0, "rewardValue", 100.0, "rewardCategoryIds", null));
                }
                case "POST /api/v1/devices/crash-reports":
                    crashReports.add(text);
                    return new MockResponse().setResponseCode(201);
                default:
            }
            Matcher m = ORDER.matcher(path);
            Order order = m.matches() ? orders.get(m.group(1)) : null;
            if (m.matches() && order == null) return error(400, "There is no order " + m.group(1) + ".");
            switch (r.getMethod() + " " + (m.matches() ? m.group(2) : "")) {
                case "GET loyalty-potential":
                    return ok(obj("potentialStars", stars(order.total)));
                case "POST loyalty-earn": {
                    Customer c = customers.values().stream().filter(x -> x.id.equals(body.get("customerId"))).findFirst().orElse(null);
                    if (c == null) return error(400, "There is no customer " + body.get("customerId") + ".");
                    if (order.earnedBy != null) return error(409, "Stars for order " + m.group(1) + " were already given.");
                    order.earnedBy = c.id;
                    c.stars += stars(order.total);
                    return ok(obj("starsEarned", stars(order.total), "balance", c.stars));
                }
                case "POST receipt":
                    return ok(obj("emailed", body.get("email") != null && emailOn, "texted", body.get("phone") != null && smsOn,
                        "receiptUrl", commerceUrl() + "receipts/" + m.group(1)));
                default:
                    return error(404, "The cafe's API has nothing at " + r.getMethod() + " " + path + ".");
            }
        }
    }

    private MockResponse enroll(Map<String, Object> body) {
        String code = String.valueOf(body.get("code")).trim().toUpperCase();
        Boolean used = codes.get(code);
        if (used == null) return error(400, "That enrollment code is not known here.");
        if (used) return error(409, "That enrollment code has already been used.");
        codes.put(code, true);
        String id = "dev-" + ++nextId, token = UUID.randomUUID().toString();
        devices.put(token, id);
        return ok(obj("deviceId", id, "deviceToken", token, "tenantId", seed.getProperty("tenant"),
            "locationId", seed.getProperty("location"), "type", 2, "shortCode", id.substring(4)));
    }

    private synchronized MockResponse media(String path) throws IOException {
        if (!path.equals(mediaPath)) return error(404, "No media at " + path + ".");
        if (!"image".equals(mediaType)) return new MockResponse().setHeader("Content-Type", "video/mp4").setBody("not a real video: " + path);
        BufferedImage image = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        int tint = path.hashCode() & 0xffffff;
        for (int y = 0; y < 180; y++) for (int x = 0; x < 320; x++) image.setRGB(x, y, tint ^ (x * 0x000100 + y * 0x010001));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(png.toByteArray()));
    }

    private MockResponse hub(RecordedRequest r, String path) throws InterruptedException {
        String device = devices.get(String.valueOf(r.getHeader("X-Device-Token")));
        if (device == null) return error(401, "This device is not enrolled here.");
        if (path.equals("/hubs/device/negotiate")) {
            List<Object> transports = new ArrayList<>();
            // Only WebSockets and LongPolling are ever offered here; ASP.NET Core SignalR also
            // offers ServerSentEvents by default.
            for (String t : List.of("WebSockets", "LongPolling")) {
                if (!t.equalsIgnoreCase(refused) && !refused.equals("both")) transports.add(obj("transport", t, "transferFormats", List.of("Text", "Binary")));
            }
            String token = UUID.randomUUID().toString();
            links.put(token, new Link(device));
            return ok(obj("connectionId", "c-" + token, "connectionToken", token, "negotiateVersion", 1, "availableTransports", transports));
        }
        Link link = links.get(String.valueOf(r.getRequestUrl().queryParameter("id")));
        if (link == null || !path.equals("/hubs/device")) return error(404, "No such hub connection.");
        boolean upgrade = "websocket".equalsIgnoreCase(r.getHeader("Upgrade"));
        if (refused.equals("both") || (upgrade ? "websockets" : "longpolling").equalsIgnoreCase(refused)) return error(404, "That transport is refused.");
        switch (r.getMethod()) {
            case "GET":
                return upgrade ? new MockResponse().withWebSocketUpgrade(link.listener()) : link.poll();
            case "POST":
                link.receive(r.getBody().readUtf8());
                return new MockResponse();
            case "DELETE":
                link.close();
                return new MockResponse().setResponseCode(202);
            default:
                return error(405, "Not a hub method.");
        }
    }

    /** One display's hub connection, over a WebSocket or long polling. */
    private final class Link {
        final String device;
        final BlockingQueue<String> queue = new LinkedBlockingQueue<>(); // frames waiting for a poll
        volatile WebSocket socket;
        volatile boolean open = true, handshaken, polled;
        volatile String via = "long polling";

        Link(String device) {
            this.device = device;
        }

        WebSocketListener listener() {
            via = "websockets";
            return new WebSocketListener() {
                @Override public void onOpen(WebSocket ws, Response response) { socket = ws; }
                @Override public void onMessage(WebSocket ws, String text) { receive(text); }
                @Override public void onMessage(WebSocket ws, ByteString bytes) { receive(bytes.utf8()); }
                @Override public void onClosing(WebSocket ws, int code, String reason) { ws.close(1000, null); close(); }
                @Override public void onFailure(WebSocket ws, Throwable t, Response response) { close(); }
            };
        }

        /** The first poll answers at once; later ones wait up to 5 s for frames; 204 once closed. */
        MockResponse poll() throws InterruptedException {
            if (!polled) {
                polled = true;
                return new MockResponse();
            }
            StringBuilder out = new StringBuilder();
            for (String frame = queue.poll(open ? 5 : 0, TimeUnit.SECONDS); frame != null; frame = queue.poll()) out.append(frame);
            return out.length() == 0 && !open ? new MockResponse().setResponseCode(204) : new MockResponse().setBody(out.toString());
        }

        void send(String frame) {
            if (socket != null) socket.send(frame);
            else queue.offer(frame);
        }

        void close() {
            if (!open) return;
            open = false;
            queue.offer(""); // wakes a waiting poll
            if (socket != null) socket.close(1000, "closed");
            if (handshaken) record("hub: " + device + " disconnected");
        }

        @SuppressWarnings("unchecked")
        void receive(String payload) {
            for (String frame : payload.split(RS)) {
                if (frame.isBlank() || !open) continue;
                Map<String, Object> message;
                try {
                    message = (Map<String, Object>) json.fromJson(frame);
                } catch (IOException e) {
                    record("hub: unreadable frame from " + device + ": " + frame);
                    continue;
                }
                if (!handshaken) {
                    // Only the protocol name is checked here; the handshake's version field is
                    // ignored, which a real SignalR server would validate.
                    if (!"json".equals(message.get("protocol"))) {
                        send("{\"error\":\"Only the json protocol is served here.\"}" + RS);
                        close();
                        return;
                    }
                    send("{}" + RS);
                    handshaken = true;
                    record("hub: " + device + " connected via " + via);
                    send(json.toJson(obj("type", 1, "target", "ConnectionAck",
                        "arguments", List.of(obj("pairedDisplayDeviceId", device, "pairedRegisterDeviceId", "register-1")))) + RS);
                    continue;
                }
                int type = ((Number) message.get("type")).intValue();
                if (type == 7) close();
                // Invocations are only recorded here, even when they carry an invocationId,
                // whereas a real SignalR hub answers such calls with a completion message (type
                // 3).
                if (type != 1) continue;
                List<Object> args = (List<Object>) message.get("arguments");
                record(message.get("target") + " " + json.toJson(args));
                synchronized (StandIn.this) {
                    if ("PushCustomerAttached".equals(message.get("target")) && args.get(0) instanceof Map) {
                        attachedPhone = String.valueOf(((Map<String, Object>) args.get(0)).get("phone"));
                    } else if ("PushTipChosen".equals(message.get("target"))) {
                        tip = ((Number) args.get(0)).doubleValue();
                    }
                }
            }
        }
    }

    private int stars(double total) {
        return (int) Math.floor(total * Double.parseDouble(seed.getProperty("program.starsPerUnit", "1")));
    }

    private byte[] makeBuild() {
        return ("RoarPOS customer display " + versionName + " (" + versionCode + ")\n").repeat(2000).getBytes(StandardCharsets.UTF_8);
    }

    private static String sha256(byte[] bytes) {
        try {
            return String.format("%064x", new java.math.BigInteger(1, MessageDigest.getInstance("SHA-256").digest(bytes)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String digits(Object phone) {
        return phone == null ? "" : phone.toString().replaceAll("\\D", "");
    }

    private static double round(double amount) {
        return Math.round(amount * 100) / 100.0;
    }

    private static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    private MockResponse ok(Object body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(json.toJson(body));
    }

    private MockResponse error(int status, String detail) {
        return ok(obj("detail", detail)).setResponseCode(status);
    }

    /** Runs alone: {@code StandIn [platformPort commercePort]}, then the till's commands on standard input. */
    public static void main(String[] args) throws Exception {
        StandIn s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090, args.length > 1 ? Integer.parseInt(args[1]) : 8091);
        s.console = true;
        System.out.println("Platform: " + s.platformUrl() + "\nCommerce and hub: " + s.commerceUrl()
            + "\nThe till's commands, one a line (help lists them; quit stops):");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.trim().equals("quit")) {
                s.close();
                System.exit(0);
            }
            if (!line.isBlank()) System.out.println(s.command(line));
        }
        Thread.currentThread().join(); // no console: keep serving until killed
    }
}
