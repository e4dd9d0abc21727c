/*
 * STAND-IN: the one state behind all the stand-in cloud SDKs in stubs/ (accounts, check codes,
 * cloud files, faces). It starts from the JSON file that the system property "standin.data" names,
 * or empty, and lives as long as the process.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class CloudState {
    public static final class Account {
        public String email = "";
        public String mobile = "";
        public String password = "";
        public boolean activated = true;
        public int subscribe = 0;
        public String userId = "";
        public String token = "";
        public String vipNumber = "";
        public int activationMails = 0;
    }

    public static final class CheckCode {
        public final String code;
        public final int type;
        public final long sentAt;

        CheckCode(String code, int type, long sentAt) {
            this.code = code;
            this.type = type;
            this.sentAt = sentAt;
        }
    }

    public static final class CloudFile {
        public String id;
        public String owner;
        public String deviceId;
        public String name;
        public String path;
        public int type;
        public long version = 1;
    }

    private static CloudState instance;
    private final SecureRandom random = new SecureRandom();
    public final List<Account> accounts = new ArrayList<>();
    public final Map<String, CheckCode> checkCodes = new HashMap<>();
    public final List<CloudFile> files = new ArrayList<>();
    /** Picture URLs of each known face, by person id. */
    public final Map<String, List<String>> faces = new HashMap<>();

    public static synchronized CloudState get() {
        if (instance == null) {
            instance = new CloudState();
            String seed = System.getProperty("standin.data");
            if (seed != null && !seed.isEmpty()) {
                instance.load(seed);
            }
        }
        return instance;
    }

    /** Starts over from an empty cloud. */
    public static synchronized void reset() {
        instance = new CloudState();
    }

    private void load(String path) {
        try {
            JSONObject root = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
            JSONArray list = root.optJSONArray("accounts");
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject a = list.getJSONObject(i);
                Account account = addAccount(a.optString("email"), a.optString("mobile"), a.getString("password"));
                account.activated = a.optBoolean("activated", true);
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("stand-in cloud: cannot read " + path, e);
        }
    }

    public synchronized Account addAccount(String email, String mobile, String password) {
        Account account = new Account();
        account.email = email == null ? "" : email;
        account.mobile = mobile == null ? "" : mobile;
        account.password = password;
        account.userId = String.valueOf(1000 + accounts.size());
        accounts.add(account);
        return account;
    }

    /** The account whose e-mail address, phone number or user id is the given name. */
    public synchronized Account findAccount(String name) {
        if (name == null || name.isEmpty()) {
            return null;
        }
        for (Account a : accounts) {
            if (name.equalsIgnoreCase(a.email) || name.equals(a.mobile) || name.equals(a.userId)) {
                return a;
            }
        }
        return null;
    }

    public synchronized Account findByToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        for (Account a : accounts) {
            if (token.equals(a.token)) {
                return a;
            }
        }
        return null;
    }

    public synchronized CloudFile findFile(String id) {
        for (CloudFile f : files) {
            if (f.id.equals(id)) {
                return f;
            }
        }
        return null;
    }

    public synchronized String newToken() {
        return UUID.randomUUID().toString();
    }

    /** Makes and keeps a 4-digit check code for the account, as if sent to it. */
    public synchronized String sendCheckCode(String account, int type) {
        String code = String.format("%04d", random.nextInt(10000));
        checkCodes.put(account, new CheckCode(code, type, System.currentTimeMillis()));
        return code;
    }
}
