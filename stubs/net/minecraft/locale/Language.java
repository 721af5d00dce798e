// Stand-in for Minecraft 1.21.1 net.minecraft.locale.Language: reads every assets/*/lang/en_us.json on the class path.
package net.minecraft.locale;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Language {
    private static final Pattern ENTRY = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");
    private static Language instance;
    private final Map<String, String> table = new HashMap<>();

    private Language() {}

    public static synchronized Language getInstance() {
        if (instance == null) {
            instance = new Language();
            instance.loadAll();
        }
        return instance;
    }

    public String getOrDefault(String key) {
        return table.getOrDefault(key, key);
    }

    private void loadAll() {
        try {
            ClassLoader cl = Language.class.getClassLoader();
            // Lang files live under assets/<namespace>/lang/; each namespace is listed by its pack root.
            Enumeration<URL> roots = cl.getResources("assets");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                // Only class path folders are scanned; assets inside a jar are skipped, while
                // Minecraft loads lang files from every resource pack.
                if (!"file".equals(root.getProtocol())) continue;
                java.io.File[] namespaces = new java.io.File(root.toURI()).listFiles();
                if (namespaces == null) continue;
                for (java.io.File ns : namespaces) {
                    try (InputStream in = cl.getResourceAsStream("assets/" + ns.getName() + "/lang/en_us.json")) {
                        if (in != null) read(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                    }
                }
            }
        } catch (IOException | java.net.URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    private void read(String json) {
        // Only \" and \\ escapes are undone; other JSON escapes such as \n stay as written.
        Matcher m = ENTRY.matcher(json);
        while (m.find()) table.put(m.group(1), m.group(2).replace("\\\"", "\"").replace("\\\\", "\\"));
    }
}
