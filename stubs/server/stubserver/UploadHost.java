/*
 * Stand-in for the app's upload host (Qiniu's upload API), part of the stand-in backend, which
 * can't be had here. It speaks what qiniu-android-sdk 7.3.15 sends: the form upload (POST /
 * multipart token, key, file, optional crc32) and the chunked upload (POST /mkblk/<blockSize>,
 * /bput/<ctx>/<offset>, /mkfile/<size>[/mimeType/..][/fname/..][/key/<b64 key>], each with
 * "Authorization: UpToken <token>"), answering {"hash","key"} or {"ctx","crc32","offset",...}.
 * Upload tokens are "ak:sign:" + urlsafeBase64(policy JSON {scope "bucket:key", deadline}),
 * signed with a secret of this server; the scope fixes the key a token may write. Files live
 * in memory and are served back by GET /files/<key>.
 */
package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Call;

import static stubserver.StubServer.map;

final class UploadHost {

    private static final String BUCKET = "stand-in";
    private static final String ACCESS_KEY = "standInAccessKey";
    private static final int BLOCK = 4 * 1024 * 1024;
    private static final long TOKEN_SECONDS = 3600;

    /** An uploaded file. */
    static final class StoredFile {
        final byte[] data;
        final String hash;

        StoredFile(byte[] data) {
            this.data = data;
            this.hash = etag(data);
        }
    }

    /** A block of a chunked upload, filled chunk by chunk. */
    private static final class Block {
        final String key;
        final int size;
        final ByteArrayOutputStream data = new ByteArrayOutputStream();

        Block(String key, int size) {
            this.key = key;
            this.size = size;
        }
    }

    private final StubServer server;
    private final SecureRandom random = new SecureRandom();
    private final byte[] secret = new byte[20];
    private final Map<String, StoredFile> files = new HashMap<>();
    private final Map<String, Block> blocks = new HashMap<>();

    UploadHost(StubServer server) {
        this.server = server;
        random.nextBytes(secret);
    }

    /** The URL the stored file with this key is served at. */
    String url(String key) {
        return server.baseUrl() + "files/" + key;
    }

    StoredFile file(String key) {
        return files.get(key);
    }

    /** An upload token that allows writing this one key for the next hour. */
    String token(String key) {
        JsonObject policy = new JsonObject();
        policy.addProperty("scope", BUCKET + ":" + key);
        policy.addProperty("deadline", System.currentTimeMillis() / 1000 + TOKEN_SECONDS);
        String encoded = b64(policy.toString().getBytes(StandardCharsets.UTF_8));
        return ACCESS_KEY + ":" + sign(encoded) + ":" + encoded;
    }

    /** Checks a token's signature and deadline; returns the key its scope allows. */
    private String keyOf(String token) {
        String[] parts = token == null ? new String[0] : token.split(":");
        if (parts.length != 3 || !parts[0].equals(ACCESS_KEY) || !parts[1].equals(sign(parts[2]))) {
            throw new ApiError(401, 40100, "bad token");
        }
        JsonObject policy = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[2]), StandardCharsets.UTF_8)).getAsJsonObject();
        // signed by this server, so the policy is well formed
        if (policy.get("deadline").getAsLong() < System.currentTimeMillis() / 1000) {
            throw new ApiError(401, 40100, "token out of date");
        }
        String scope = policy.get("scope").getAsString();
        return scope.substring(scope.indexOf(':') + 1);
    }

    private String keyOfHeader(Call c) {
        String auth = c.header("Authorization");
        if (auth == null || !auth.startsWith("UpToken ")) {
            throw new ApiError(401, 40100, "no upload token");
        }
        return keyOf(auth.substring("UpToken ".length()));
    }

    private static void allow(String allowed, String key) {
        if (!key.equals(allowed)) {
            throw new ApiError(401, 40100, "the token does not allow key " + key);
        }
    }

    void handle(Call c) {
        String[] s = c.seg;
        if (c.method.equals("GET") && s.length == 2 && s[0].equals("files")) {
            serve(c, s[1]);
        } else if (c.method.equals("GET") && s.length == 0) {
            c.type = "text/plain";
            c.out = "stand-in backend and upload host\n".getBytes(StandardCharsets.UTF_8);
        } else if (c.method.equals("POST") && s.length == 0) {
            formUpload(c);
        } else if (c.method.equals("POST") && s.length == 2 && s[0].equals("mkblk")) {
            makeBlock(c, number(s[1]));
        } else if (c.method.equals("POST") && s.length == 3 && s[0].equals("bput")) {
            putChunk(c, s[1], number(s[2]));
        } else if (c.method.equals("POST") && s.length >= 2 && s[0].equals("mkfile")) {
            makeFile(c, s);
        } else {
            throw new ApiError(404, 40400, "no such path: " + c.method + " /" + c.path);
        }
    }

    private void serve(Call c, String key) {
        StoredFile f = files.get(key);
        if (f == null) {
            throw new ApiError(404, 40400, "no such file: " + key);
        }
        c.type = mediaType(f.data);
        c.out = f.data;
    }

    private void formUpload(Call c) {
        Map<String, byte[]> form = multipart(c);
        String allowed = keyOf(text(form.get("token")));
        String key = form.containsKey("key") ? text(form.get("key")) : allowed;
        allow(allowed, key);
        byte[] data = form.get("file");
        if (data == null) {
            throw new ApiError(400, 40000, "no file field");
        }
        if (form.containsKey("crc32") && Long.parseLong(text(form.get("crc32"))) != crc32(data, 0, data.length)) {
            throw new ApiError(406, 40600, "crc32 does not match the file");
        }
        store(c, key, data);
    }

    private void makeBlock(Call c, int blockSize) {
        String key = keyOfHeader(c);
        if (blockSize <= 0 || blockSize > BLOCK || c.body.length > blockSize) {
            throw new ApiError(400, 40000, "bad block size " + blockSize);
        }
        Block b = new Block(key, blockSize);
        b.data.write(c.body, 0, c.body.length);
        chunkDone(c, b);
    }

    private void putChunk(Call c, String ctx, int offset) {
        String key = keyOfHeader(c);
        Block b = blocks.remove(ctx);
        if (b == null || !b.key.equals(key)) {
            // An unknown ctx is answered here with HTTP 400 and code 70100, unlike Qiniu, which
            // answers an unknown or expired ctx with HTTP status 701.
            throw new ApiError(400, 70100, "unknown ctx");
        }
        if (offset != b.data.size() || offset + c.body.length > b.size) {
            blocks.put(ctx, b);
            throw new ApiError(400, 40000, "offset " + offset + " does not follow the block's " + b.data.size() + " bytes");
        }
        b.data.write(c.body, 0, c.body.length);
        chunkDone(c, b);
    }

    /** Every chunk gets a fresh ctx naming its block; the SDK keeps the last one per block. */
    private void chunkDone(Call c, Block b) {
        byte[] id = new byte[12];
        random.nextBytes(id);
        String ctx = b64(id);
        // The expired_at in the reply is only reported: a stored ctx is never dropped for age in
        // this stub, unlike Qiniu, which stops accepting a ctx after that time.
        blocks.put(ctx, b);
        // The checksum is always empty in this stub, unlike Qiniu, whose mkblk and bput replies
        // carry a checksum of the block.
        c.reply(map("ctx", ctx, "checksum", "", "crc32", crc32(c.body, 0, c.body.length), "offset", b.data.size(),
                "host", server.baseUrl(), "expired_at", System.currentTimeMillis() / 1000 + TOKEN_SECONDS));
    }

    private void makeFile(Call c, String[] s) {
        String allowed = keyOfHeader(c);
        int size = number(s[1]);
        String key = allowed;
        // Only the key segment is read here, so mimeType, fname and other segments are skipped and
        // GET /files later serves a type sniffed from the bytes, unlike Qiniu, which keeps the
        // mimeType given at mkfile.
        for (int i = 2; i + 1 < s.length; i += 2) {
            if (s[i].equals("key")) {
                key = new String(Base64.getUrlDecoder().decode(s[i + 1]), StandardCharsets.UTF_8);
            }
        }
        allow(allowed, key);
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        String list = new String(c.body, StandardCharsets.UTF_8).trim();
        String[] ctxs = list.isEmpty() ? new String[0] : list.split(",");
        for (String ctx : ctxs) {
            Block b = blocks.get(ctx);
            if (b == null || !b.key.equals(key) || b.data.size() != b.size) {
                // An unknown or unfinished block is answered here with HTTP 400 and code 70100,
                // unlike Qiniu, which answers a bad ctx with HTTP status 701.
                throw new ApiError(400, 70100, "unknown or unfinished block " + ctx);
            }
            all.writeBytes(b.data.toByteArray());
        }
        if (all.size() != size) {
            throw new ApiError(400, 40000, "the blocks hold " + all.size() + " bytes, not " + size);
        }
        for (String ctx : ctxs) {
            blocks.remove(ctx);
        }
        store(c, key, all.toByteArray());
    }

    private void store(Call c, String key, byte[] data) {
        StoredFile f = new StoredFile(data);
        files.put(key, f);
        c.reply(map("hash", f.hash, "key", key));
    }

    /** Stores a solid-colour PNG under the key (category art, drawn at start). */
    void drawPng(String key, String colour, int width, int height) {
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.decode(colour));
        g.fillRect(0, 0, width, height);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        files.put(key, new StoredFile(out.toByteArray()));
    }

    /** The fields of a multipart/form-data body, by name. */
    private static Map<String, byte[]> multipart(Call c) {
        String ct = c.header("Content-Type");
        int at = ct == null ? -1 : ct.indexOf("boundary=");
        if (at < 0) {
            throw new ApiError(400, 40000, "expected multipart/form-data");
        }
        String boundary = ct.substring(at + "boundary=".length()).split(";")[0].replace("\"", "").trim();
        byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = new byte[c.body.length + 2];
        body[0] = '\r';
        body[1] = '\n';
        System.arraycopy(c.body, 0, body, 2, c.body.length);
        Map<String, byte[]> parts = new HashMap<>();
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = headEnd < 0 ? -1 : indexOf(body, delim, headEnd + 4);
            if (next < 0) {
                throw new ApiError(400, 40000, "broken multipart body");
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int n = head.indexOf("name=\"");
            if (n >= 0) {
                String name = head.substring(n + 6, head.indexOf('"', n + 6));
                parts.put(name, Arrays.copyOfRange(body, headEnd + 4, next));
            }
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String text(byte[] b) {
        if (b == null) {
            throw new ApiError(400, 40000, "missing form field");
        }
        return new String(b, StandardCharsets.UTF_8);
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            throw new ApiError(400, 40000, "not a number: " + s);
        }
    }

    static long crc32(byte[] b, int off, int len) {
        CRC32 crc = new CRC32();
        crc.update(b, off, len);
        return crc.getValue();
    }

    /** Qiniu's etag: 0x16 + SHA-1 for one 4 MB block, else 0x96 + SHA-1 of the blocks' SHA-1s. */
    static String etag(byte[] data) {
        if (data.length <= BLOCK) {
            return b64(concat((byte) 0x16, sha1(data)));
        }
        ByteArrayOutputStream sums = new ByteArrayOutputStream();
        for (int off = 0; off < data.length; off += BLOCK) {
            sums.writeBytes(sha1(Arrays.copyOfRange(data, off, Math.min(data.length, off + BLOCK))));
        }
        return b64(concat((byte) 0x96, sha1(sums.toByteArray())));
    }

    private static byte[] concat(byte first, byte[] rest) {
        byte[] r = new byte[rest.length + 1];
        r[0] = first;
        System.arraycopy(rest, 0, r, 1, rest.length);
        return r;
    }

    private static byte[] sha1(byte[] b) {
        try {
            return MessageDigest.getInstance("SHA-1").digest(b);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String sign(String encoded) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret, "HmacSHA1"));
            return b64(mac.doFinal(encoded.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String b64(byte[] b) {
        return Base64.getUrlEncoder().encodeToString(b);
    }

    /** Told from the first bytes: PNG, JPEG, GIF, MP4, else octet-stream. */
    private static String mediaType(byte[] d) {
        String head = new String(d, 0, Math.min(12, d.length), StandardCharsets.ISO_8859_1);
        return head.startsWith("\u0089PNG") ? "image/png" : head.startsWith("\u00ff\u00d8") ? "image/jpeg"
                : head.startsWith("GIF") ? "image/gif" : head.startsWith("ftyp", 4) ? "video/mp4" : "application/octet-stream";
    }
}
