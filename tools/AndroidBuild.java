/*
 * Prepares an Android app and its AAR libraries for a JDK-only Maven build. main first wipes
 * earlier output, then unpacks every .aar in target/aars: jar classes go into target/classes,
 * service files are merged, and resources are rewritten under aar-res. It then copies app and stub
 * sources into app-src, moves existing provide factories aside, runs aapt, builds R classes from
 * aapt's R.java, and writes the Robolectric config. The static paths are set only by main, so the
 * helpers that read them work only after that setup, and writeRClasses needs the R.java that
 * runAapt writes. With --drop-regenerated and the project folder, main only prunes kapt output and
 * returns.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * The Android steps of the Maven build, on the JDK alone (run by exec-maven-plugin at
 * generate-sources): puts each AAR's classes into target/classes, compiles the app's resources
 * with the AARs' resources through aapt v1 into target/resources.ap_, writes the R classes (the
 * app's, the same ids under com.eldmandate.hos, and each library's from its R.txt), copies the
 * sources into target/app-src, and writes Robolectric's test_config.properties.
 *
 * Argument: the project folder.
 */
public class AndroidBuild {
    /**
     * writeRClasses reads aapt's R.java from this package's folder, so the manifest's package is
     * expected to match; Robolectric also gets it as the custom package.
     */
    static final String APP_PACKAGE = "com.zenvirio.trucktax.eld";
    /**
     * Each package gets a copy of the app R with only its package line changed, so the same ids
     * resolve under that name too.
     */
    static final String[] EXTRA_APP_PACKAGES = {"com.eldmandate.hos"};
    /**
     * Passed to aapt with -I, so android: references resolve against it without it being packaged.
     */
    static final String FRAMEWORK_RES = "/usr/share/android-framework-res/framework-res.apk";

    /**
     * Set once by main before the other steps run; openAar, extractJar, rewrite output, runAapt
     * and writeRClasses all resolve paths against them.
     */
    static Path base, target, classes;

    public static void main(String[] args) throws Exception {
        // Any other first argument is taken as the project folder; an empty argument list fails
        // here with an index error.
        if (args[0].equals("--drop-regenerated")) {
            dropRegenerated(Paths.get(args[1]).toAbsolutePath().resolve("target"));
            return;
        }
        base = Paths.get(args[0]).toAbsolutePath();
        target = base.resolve("target");
        classes = target.resolve("classes");
        // Earlier output is removed first, so classes, sources or R files from a dropped AAR or a
        // deleted source do not linger; deleteTree skips paths that do not exist.
        deleteTree(classes);
        deleteTree(target.resolve("app-src"));
        deleteTree(target.resolve("aar-res"));
        deleteTree(target.resolve("generated-sources/r"));
        deleteTree(target.resolve("generated-sources/kapt"));
        deleteTree(target.resolve("kotlin-classes"));
        Files.createDirectories(classes);

        List<Aar> aars = new ArrayList<>();
        // Keyed by entry path and sorted, so service files from different jars are appended into
        // one file instead of overwriting each other.
        Map<String, ByteArrayOutputStream> services = new TreeMap<>();
        try (Stream<Path> s = Files.list(target.resolve("aars"))) {
            // Sorting keeps AAR order stable: a later AAR's class file replaces an earlier one
            // with the same path, and the -S order given to aapt follows this list.
            for (Path p : s.filter(f -> f.toString().endsWith(".aar")).sorted().collect(Collectors.toList())) {
                aars.add(openAar(p, services));
            }
        }
        // Written only after every AAR is read, so each file holds the merged content of all jars.
        for (Map.Entry<String, ByteArrayOutputStream> e : services.entrySet()) {
            Path out = classes.resolve(e.getKey());
            Files.createDirectories(out.getParent());
            Files.write(out, e.getValue().toByteArray());
        }

        // App sources are copied before stubs, so a stub file with the same relative path replaces
        // the app's copy.
        copySources(base.resolve("src/main/java"), target.resolve("app-src"));
        Path stubs = base.resolve("stubs");
        if (Files.isDirectory(stubs)) {
            try (Stream<Path> s = Files.list(stubs)) {
                for (Path d : s.collect(Collectors.toList())) {
                    // Only stub subfolders that contain a src folder contribute sources.
                    if (Files.isDirectory(d.resolve("src"))) copySources(d.resolve("src"), target.resolve("app-src"));
                }
            }
        }

        // kapt runs Dagger over app-src; the @Provides factories that the tree already holds are
        // kept from it in hilt-src (a source root from process-sources on), or Dagger writes them
        // again and the second copy clashes inside kapt
        deleteTree(target.resolve("hilt-src"));
        // Each factory keeps its relative path, e.g. app-src/a/b/X_ProvideFactory.java moves to
        // hilt-src/a/b/X_ProvideFactory.java; hilt-src was just emptied, so the move finds no
        // existing file.
        try (Stream<Path> s = Files.walk(target.resolve("app-src"))) {
            for (Path f : s.filter(f -> f.toString().endsWith("_ProvideFactory.java")).collect(Collectors.toList())) {
                Path out = target.resolve("hilt-src").resolve(target.resolve("app-src").relativize(f));
                Files.createDirectories(out.getParent());
                Files.move(f, out);
            }
        }

        // Resources are packaged before writeRClasses, which reads the R.java that this aapt run
        // produces.
        runAapt(aars);
        writeRClasses(aars);

        // Put in the classes folder so it is on the classpath at the resource path
        // com/android/tools/test_config.properties.
        Path config = classes.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config,
                "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                        + "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                        + "android_custom_package=" + APP_PACKAGE + "\n");
    }

    // ---------------------------------------------------------------- AARs

    static class Aar {
        String name;
        /**
         * Taken from the first package attribute in the manifest text; stays null when none is
         * found, and writeRClasses then skips the library.
         */
        String packageName;
        Path res;          // rewritten copy, or null
        String rTxt;       // or null
    }

    /**
     * Reads the AAR once and sorts each entry by kind; resFiles is keyed by the path below res/,
     * e.g. values/values.xml, and is written out only after the zip is fully read.
     */
    static Aar openAar(Path file, Map<String, ByteArrayOutputStream> services) throws IOException {
        Aar aar = new Aar();
        aar.name = file.getFileName().toString().replaceAll("\\.aar$", "");
        Path resOut = target.resolve("aar-res").resolve(aar.name).resolve("res");
        Map<String, byte[]> resFiles = new TreeMap<>();
        try (ZipFile zip = new ZipFile(file.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                String n = e.getName();
                if (e.isDirectory()) continue;
                // Only classes.jar and jars under libs/ are unpacked into classes; other entries
                // outside the matched kinds are ignored.
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    try (InputStream in = zip.getInputStream(e)) {
                        extractJar(in.readAllBytes(), services);
                    }
                } else if (n.equals("AndroidManifest.xml")) {
                    String m = new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8);
                    Matcher pm = Pattern.compile("package=\"([^\"]+)\"").matcher(m);
                    if (pm.find()) aar.packageName = pm.group(1);
                } else if (n.equals("R.txt")) {
                    aar.rTxt = new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8);
                } else if (n.startsWith("res/")) {
                    resFiles.put(n.substring(4), zip.getInputStream(e).readAllBytes());
                }
            }
        }
        // An AAR without resource entries keeps res null, so runAapt passes no -S folder for it.
        if (!resFiles.isEmpty()) {
            rewriteRes(resFiles, resOut);
            aar.res = resOut;
        }
        return aar;
    }

    /**
     * The nested jar is read from memory, since it is only available as bytes from the outer zip.
     */
    static void extractJar(byte[] jar, Map<String, ByteArrayOutputStream> services) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(jar))) {
            ZipEntry e;
            while ((e = in.getNextEntry()) != null) {
                String n = e.getName();
                if (e.isDirectory()) continue;
                String upper = n.toUpperCase(Locale.ROOT);
                // Signature files and the jar manifest are dropped, so no jar's signature data or
                // manifest ends up in the shared classes folder.
                if (upper.startsWith("META-INF/") && (upper.endsWith(".SF") || upper.endsWith(".RSA")
                        || upper.endsWith(".DSA") || upper.equals("META-INF/MANIFEST.MF"))) continue;
                byte[] data = in.readAllBytes();
                if (n.startsWith("META-INF/services/")) {
                    // Each jar's copy is followed by a newline, so two jars each listing one
                    // provider give a two-line file.
                    ByteArrayOutputStream b = services.computeIfAbsent(n, k -> new ByteArrayOutputStream());
                    b.write(data);
                    b.write('\n');
                    continue;
                }
                // Files with the same path from a later jar overwrite earlier ones.
                Path out = classes.resolve(n);
                Files.createDirectories(out.getParent());
                Files.write(out, data);
            }
        }
    }

    /** What aapt v1 refuses in today's AAR resources, rewritten on a copy. */
    static void rewriteRes(Map<String, byte[]> files, Path out) throws IOException {
        // Matches a folder whose qualifiers end in or contain -vN, e.g. values-v31 gives 31 and is
        // skipped below, while drawable-v21 gives 21 and is kept.
        Pattern versioned = Pattern.compile(".*-v(\\d+)(-.*)?");
        Map<String, String> macros = new HashMap<>();
        Pattern macro = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>");
        // A first pass collects macro definitions from every values file, so the second pass can
        // inline them into any file, including layouts.
        for (Map.Entry<String, byte[]> e : files.entrySet()) {
            if (!e.getKey().startsWith("values")) continue;
            Matcher m = macro.matcher(new String(e.getValue(), StandardCharsets.UTF_8));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        for (Map.Entry<String, byte[]> e : files.entrySet()) {
            String path = e.getKey();
            String folder = path.substring(0, path.indexOf('/'));
            Matcher vm = versioned.matcher(folder);
            if (vm.matches() && Integer.parseInt(vm.group(1)) > 29) continue;
            byte[] data = e.getValue();
            if (path.endsWith(".xml")) {
                String x = new String(data, StandardCharsets.UTF_8);
                if (folder.startsWith("values")) {
                    // Both the self-closing and the empty-body forms of an id declaration become
                    // an item of type id.
                    x = x.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                    x = x.replaceAll("<id name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
                    x = macro.matcher(x).replaceAll("");
                    // A dimension whose value ends in a percent sign becomes an item, e.g. a dimen
                    // with value 50% turns into an item of type dimen holding 50%.
                    x = x.replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", "<item name=\"$1\" type=\"dimen\">$2</item>");
                    x = rewriteStyleables(x);
                } else {
                    // Outside values, id references become declarations, so aapt creates any id
                    // that no values file declares.
                    x = x.replace("\"@id/", "\"@+id/");
                }
                // Macros are inlined both as element text, matched by the following less-than
                // sign, and as quoted attribute values.
                for (Map.Entry<String, String> m : macros.entrySet()) {
                    x = x.replace("@macro/" + m.getKey() + "<", m.getValue() + "<");
                    x = x.replace("\"@macro/" + m.getKey() + "\"", "\"" + m.getValue() + "\"");
                }
                // The attribute moves to the app namespace, and that namespace is declared beside
                // the first android namespace declaration when the file lacks one.
                if (x.contains("android:lStar=")) {
                    x = x.replace("android:lStar=", "app:lStar=");
                    if (!x.contains("xmlns:app=")) {
                        x = x.replaceFirst("xmlns:android=\"http://schemas.android.com/apk/res/android\"",
                                "xmlns:android=\"http://schemas.android.com/apk/res/android\" xmlns:app=\"http://schemas.android.com/apk/res-auto\"");
                    }
                }
                data = x.getBytes(StandardCharsets.UTF_8);
            }
            Path f = out.resolve(path);
            Files.createDirectories(f.getParent());
            Files.write(f, data);
        }
    }

    /**
     * For each declare-styleable, rebuilds the body attr by attr, keeping the text between them;
     * DOTALL lets bodies span lines. Duplicate names keep only the first attr, and attrs with no
     * name share the key "", so only the first of those survives.
     */
    static String rewriteStyleables(String x) {
        Pattern styleable = Pattern.compile("<declare-styleable[^>]*>(.*?)</declare-styleable>", Pattern.DOTALL);
        Matcher m = styleable.matcher(x);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            String body = m.group(1);
            Set<String> seen = new HashSet<>();
            StringBuilder nb = new StringBuilder();
            Matcher am = Pattern.compile("<attr\\b[^>]*?(/>|>.*?</attr>)", Pattern.DOTALL).matcher(body);
            int last = 0;
            while (am.find()) {
                nb.append(body, last, am.start());
                String attr = am.group();
                Matcher nm = Pattern.compile("name=\"([^\"]+)\"").matcher(attr);
                String name = nm.find() ? nm.group(1) : "";
                if (name.equals("android:lStar")) {
                    // The framework attribute is replaced by a local float attribute with an
                    // underscore name, matching the app:lStar rewrite applied to the same files.
                    attr = "<attr name=\"android_lStar\" format=\"float\"/>";
                    name = "android_lStar";
                } else if (name.startsWith("android:")) {
                    // Other framework attributes lose their format, leaving a plain reference to
                    // the framework definition.
                    attr = attr.replaceAll("\\s+format=\"[^\"]*\"", "");
                }
                if (seen.add(name)) nb.append(attr);
                last = am.end();
            }
            nb.append(body.substring(last));
            String whole = m.group();
            // The head is the opening tag up to its first greater-than sign, so the tag's name and
            // attributes are kept as written.
            String head = whole.substring(0, whole.indexOf('>') + 1);
            // quoteReplacement keeps any dollar sign or backslash in the XML from being read as
            // group references.
            m.appendReplacement(sb, Matcher.quoteReplacement(head + nb + "</declare-styleable>"));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    // ---------------------------------------------------------------- aapt and R

    static void runAapt(List<Aar> aars) throws Exception {
        // -m with -J writes R.java under gen, and -F writes the packaged resources that the
        // Robolectric config points to.
        Path gen = target.resolve("generated-sources/r");
        Files.createDirectories(gen);
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--no-crunch", "--auto-add-overlay",
                "--no-version-vectors", "-J", gen.toString(),
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", FRAMEWORK_RES,
                "-F", target.resolve("resources.ap_").toString()));
        Path appRes = base.resolve("src/main/res");
        // App resources come first among the -S folders, so with aapt's left-to-right precedence
        // they win over same-named AAR resources, and --auto-add-overlay accepts resources found
        // only in the AARs.
        if (Files.isDirectory(appRes)) cmd.addAll(List.of("-S", appRes.toString()));
        Path appAssets = base.resolve("src/main/assets");
        if (Files.isDirectory(appAssets)) cmd.addAll(List.of("-A", appAssets.toString()));
        for (Aar a : aars) if (a.res != null) cmd.addAll(List.of("-S", a.res.toString()));
        // aapt's output goes to the build log, and any non-zero exit stops the build.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
    }

    /**
     * Library R classes take their ids from the app R that aapt just wrote, so library code and
     * the packaged resources agree. Example: R.txt line "int id title 0x7f0b0001" with app R id
     * title = 0x7f0a0012 yields title = 0x7f0a0012; names missing from the app R keep the R.txt
     * value.
     */
    static void writeRClasses(List<Aar> aars) throws IOException {
        Path gen = target.resolve("generated-sources/r");
        Path appR = gen.resolve(APP_PACKAGE.replace('.', '/')).resolve("R.java");
        String appSource = Files.readString(appR);
        for (String extra : EXTRA_APP_PACKAGES) {
            Path out = gen.resolve(extra.replace('.', '/')).resolve("R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, appSource.replace("package " + APP_PACKAGE + ";", "package " + extra + ";"));
        }
        // type -> name -> value text, from the app R
        Map<String, Map<String, String>> values = new HashMap<>();
        String type = null;
        Pattern cls = Pattern.compile("public static final class (\\w+) \\{");
        Pattern field = Pattern.compile("public static final (int|int\\[\\]) (\\w+)\\s*=\\s*(.*?);", Pattern.DOTALL);
        // The lookahead split keeps each class header with its fields; the leading chunk before
        // any class does not match and is skipped.
        for (String block : appSource.split("(?=public static final class )")) {
            Matcher cm = cls.matcher(block);
            if (!cm.find()) continue;
            type = cm.group(1);
            Map<String, String> map = values.computeIfAbsent(type, k -> new HashMap<>());
            Matcher fm = field.matcher(block);
            while (fm.find()) map.put(fm.group(2), fm.group(3).replaceAll("\\s+", " "));
        }
        Map<String, Map<String, Map<String, String[]>>> perPackage = new TreeMap<>();
        for (Aar a : aars) {
            // The app's own package is skipped because aapt already wrote its R; AARs sharing a
            // package merge into one R, with later entries replacing earlier ones of the same
            // name.
            if (a.rTxt == null || a.packageName == null || a.packageName.equals(APP_PACKAGE)) continue;
            Map<String, Map<String, String[]>> types = perPackage.computeIfAbsent(a.packageName, k -> new TreeMap<>());
            for (String line : a.rTxt.split("\n")) {
                String[] parts = line.trim().split(" ", 4);
                // Each line splits into java type, resource type, name and value; the limit of
                // four keeps an array value with spaces whole, and shorter or blank lines are
                // skipped.
                if (parts.length < 4) continue;
                String own = values.getOrDefault(parts[1], Map.of()).get(parts[2]);
                String value = own != null ? own : parts[3];
                types.computeIfAbsent(parts[1], k -> new TreeMap<>()).put(parts[2], new String[]{parts[0], value});
            }
        }
        for (Map.Entry<String, Map<String, Map<String, String[]>>> pkg : perPackage.entrySet()) {
            StringBuilder sb = new StringBuilder("package " + pkg.getKey() + ";\n\npublic final class R {\n");
            for (Map.Entry<String, Map<String, String[]>> t : pkg.getValue().entrySet()) {
                sb.append("  public static final class ").append(t.getKey()).append(" {\n");
                for (Map.Entry<String, String[]> f : t.getValue().entrySet()) {
                    sb.append("    public static final ").append(f.getValue()[0]).append(' ').append(f.getKey())
                            .append(" = ").append(f.getValue()[1]).append(";\n");
                }
                sb.append("  }\n");
            }
            sb.append("}\n");
            Path out = gen.resolve(pkg.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, sb.toString());
        }
    }

    // ---------------------------------------------------------------- sources

    static void copySources(Path from, Path to) throws IOException {
        if (!Files.isDirectory(from)) return;
        try (Stream<Path> s = Files.walk(from)) {
            for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                String rel = from.relativize(f).toString().replace('\\', '/');
                Path out = to.resolve(rel);
                Files.createDirectories(out.getParent());
                Files.copy(f, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** Deletes what kapt wrote again of the Hilt and Dagger output that the sources already hold. */
    static void dropRegenerated(Path target) throws IOException {
        Path kapt = target.resolve("generated-sources/kapt/compile");
        if (!Files.isDirectory(kapt)) return;
        try (Stream<Path> s = Files.walk(kapt)) {
            for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                String rel = kapt.relativize(f).toString();
                if (Files.exists(target.resolve("app-src").resolve(rel))
                        || Files.exists(target.resolve("hilt-src").resolve(rel))) Files.delete(f);
            }
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse path order deletes children before their parent directories, which must be
            // empty when deleted.
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }
}
