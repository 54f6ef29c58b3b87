/*
 * Turns the dependency AARs into inputs that a plain Java build and Robolectric can use, in two
 * passes that share the static base and target, which main sets before anything else runs. The
 * first pass unpacks each AAR into aar-unpacked, copies its jars' classes into the class folder
 * and patches its res folder for the older aapt. A .done marker skips that work on later builds
 * until the AAR is newer. The second pass hands each program's manifest, res and assets, plus the
 * unpacked libraries' res, to aapt, which writes the program's R.java, a resource APK and an R.txt
 * of final values. libraryRClasses then rebuilds every library's R from that R.txt.
 */
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The build's Android step, run by Maven in generate-sources with the JDK alone:
 * unpacks the AARs that maven-dependency-plugin copied to target/aar/{main,test}, puts their
 * classes into target/classes (target/test-classes for the test AARs), runs Debian's aapt once for
 * each program (the app: src/main, R in package app; the legacy app: src/legacy with
 * ActionBarSherlock, R in de.pelreza.currencyconverter), writes each library's R class from the
 * program's final symbols, and the test_config.properties that Robolectric reads for each program.
 *
 * Usage: java tools/AndroidResources.java <project dir> <target dir>
 */
public class AndroidResources {
    static final String AAPT = "aapt";
    /**
     * Passed to aapt with -I, so android: attributes and styles resolve against the platform's own
     * resources.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * Compared with an unpacked folder's name, which is the AAR's file name without .aar.
     */
    static final String LEGACY_ONLY = "com.actionbarsherlock.actionbarsherlock";

    /**
     * Absolute paths that main sets once; every other method resolves against them, so none may
     * run before main.
     */
    static Path base;
    static Path target;

    public static void main(String[] args) throws Exception {
        base = Path.of(args[0]).toAbsolutePath();
        target = Path.of(args[1]).toAbsolutePath();
        List<Path> main = unpackAll(target.resolve("aar/main"), target.resolve("classes"), Set.of());
        // A test AAR whose name is already in the main set is skipped, so its classes land in
        // target/classes only and not twice.
        Set<String> mainNames = main.stream().map(p -> p.getFileName().toString()).collect(Collectors.toSet());
        unpackAll(target.resolve("aar/test"), target.resolve("test-classes"), mainNames);

        List<Path> appLibs = new ArrayList<>();
        List<Path> legacyLibs = new ArrayList<>();
        // Every main library except LEGACY_ONLY goes to the app, and the legacy program gets
        // LEGACY_ONLY alone; the test AARs' folders never reach aapt.
        for (Path aar : main) {
            (aar.getFileName().toString().equals(LEGACY_ONLY) ? legacyLibs : appLibs).add(aar);
        }
        program("app", base.resolve("src/main"), "app", appLibs);
        program("legacy", base.resolve("src/legacy"), "de.pelreza.currencyconverter", legacyLibs);
    }

    /** Unpacks each AAR of a folder (unless its name is in skip) and expands its jars into classes. */
    static List<Path> unpackAll(Path dir, Path classes, Set<String> skip) throws IOException {
        List<Path> result = new ArrayList<>();
        // A missing folder means no AARs of that kind and gives an empty list, not an error.
        if (!Files.isDirectory(dir)) {
            return result;
        }
        List<Path> aars;
        try (Stream<Path> s = Files.list(dir)) {
            // Sorted, so the AARs, and the order in which their classes overwrite each other in
            // the shared class folder, are the same on every run.
            aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        for (Path aar : aars) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            if (skip.contains(name)) {
                continue;
            }
            Path out = target.resolve("aar-unpacked").resolve(name);
            Path marker = out.resolve(".done");
            // Unpacks again when the marker is missing or older than the AAR. The marker is
            // written last, so an unpack that throws midway leaves no marker and is redone on the
            // next build.
            if (!Files.exists(marker) || Files.getLastModifiedTime(marker).compareTo(Files.getLastModifiedTime(aar)) < 0) {
                unzip(Files.newInputStream(aar), out, null);
                List<Path> jars = new ArrayList<>();
                if (Files.exists(out.resolve("classes.jar"))) {
                    jars.add(out.resolve("classes.jar"));
                }
                if (Files.isDirectory(out.resolve("libs"))) {
                    try (Stream<Path> s = Files.list(out.resolve("libs"))) {
                        s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
                    }
                }
                for (Path jar : jars) {
                    // Everything under META-INF is dropped except .kotlin_module files, which the
                    // Kotlin compiler needs to find top-level declarations in these classes;
                    // META-INF/MANIFEST.MF is skipped, META-INF/x.kotlin_module is kept.
                    unzip(Files.newInputStream(jar), classes, n -> !n.startsWith("META-INF/") || n.endsWith(".kotlin_module"));
                }
                // Runs after every unpack, because the unzip above has just restored the AAR's
                // original XML.
                repairResources(out.resolve("res"));
                Files.writeString(marker, "");
            }
            // Added even when nothing was unpacked, so the caller always gets the folder of every
            // AAR that was not skipped.
            result.add(out);
        }
        return result;
    }

    interface NameFilter {
        boolean accept(String name);
    }

    /**
     * Reads the archive entry by entry and closes the stream it is given. A null filter accepts
     * every file entry, and parent folders are created as files need them rather than from
     * directory entries.
     */
    static void unzip(InputStream in, Path dir, NameFilter filter) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                if (e.isDirectory() || (filter != null && !filter.accept(e.getName()))) {
                    continue;
                }
                // Normalising removes .. segments, so an entry such as ../x resolves outside dir
                // and the check below refuses it instead of writing it.
                Path p = dir.resolve(e.getName()).normalize();
                if (!p.startsWith(dir)) {
                    throw new IOException("entry outside its folder: " + e.getName());
                }
                Files.createDirectories(p.getParent());
                Files.copy(zip, p, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * What aapt1 can't read in newer AARs: {@code <id name="x"/>} in values, a format given to an
     * android: attribute inside a styleable, and layouts naming {@code @id/x} before any {@code @+id/x}.
     */
    static void repairResources(Path res) throws IOException {
        if (!Files.isDirectory(res)) {
            return;
        }
        // ids gathers the id names that layouts use, declared gathers those that values already
        // declare; only the difference is written, in sorted order.
        Set<String> ids = new TreeSet<>();
        Set<String> declared = new TreeSet<>();
        // Matches an id item whose two attributes come in either order; whichever group matched
        // holds the name.
        Pattern idItem = Pattern.compile("<item (?:type=\"id\" name=\"([^\"]+)\"|name=\"([^\"]+)\" type=\"id\")");
        Pattern idRef = Pattern.compile("@\\+?id/([A-Za-z0-9_]+)");
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) {
            files = s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList());
        }
        for (Path f : files) {
            // The folder name chooses the handling, so qualified folders such as values-v21 or
            // layout-land count too; XML in other folders, such as menu, is left alone.
            String folder = f.getParent().getFileName().toString();
            String text = Files.readString(f, StandardCharsets.UTF_8);
            if (folder.startsWith("values")) {
                // Each rewrite applies only to self-closing tags: <id name="x"/> becomes <item
                // type="id" name="x"/>, and <attr format="color" name="android:textColor"/>
                // becomes <attr name="android:textColor"/>, with the attributes in either order.
                String fixed = text.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                        .replaceAll("<attr format=\"[^\"]*\" name=\"(android:[^\"]+)\"\\s*/>", "<attr name=\"$1\"/>")
                        .replaceAll("<attr name=\"(android:[^\"]+)\" format=\"[^\"]*\"\\s*/>", "<attr name=\"$1\"/>");
                if (!fixed.equals(text)) {
                    Files.writeString(f, fixed, StandardCharsets.UTF_8);
                }
                // Reads the fixed text, so ids just rewritten from <id> count as declared.
                Matcher m = idItem.matcher(fixed);
                while (m.find()) {
                    declared.add(m.group(1) != null ? m.group(1) : m.group(2));
                }
            } else if (folder.startsWith("layout")) {
                // Both @id/x and @+id/x are gathered, so every id a layout names is declared up
                // front in values and its order within the layout stops mattering; @id/title above
                // @+id/title yields an item for title.
                Matcher m = idRef.matcher(text);
                while (m.find()) {
                    ids.add(m.group(1));
                }
            }
        }
        // Ids already declared in values are left out so that none is defined twice; if none
        // remain, no file is written.
        ids.removeAll(declared);
        if (!ids.isEmpty()) {
            StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
            for (String id : ids) {
                sb.append("    <item type=\"id\" name=\"").append(id).append("\"/>\n");
            }
            Files.createDirectories(res.resolve("values"));
            Files.writeString(res.resolve("values/layout_ids_declared_first.xml"), sb.append("</resources>\n"));
        }
    }

    /** aapt for one program, then the libraries' R classes and Robolectric's config. */
    static void program(String name, Path src, String rPackage, List<Path> libs) throws Exception {
        Path manifest = src.resolve("AndroidManifest.xml");
        // Without a manifest, nothing is built and no Robolectric config is written for this
        // program.
        if (!Files.exists(manifest)) {
            return;
        }
        Path out = target.resolve("robolectric").resolve(name);
        Path apk = out.resolve("resources.ap_");
        // aapt writes R.txt into this folder, and libraryRClasses reads it back from there.
        Path symbols = target.resolve("symbols").resolve(name);
        Path rDir = target.resolve("generated-sources/r");
        Files.createDirectories(out);
        Files.createDirectories(symbols);

        // --custom-package puts the program's R in rPackage whatever the manifest says, and -J
        // with -m writes it under rDir in that package's folders.
        List<String> cmd = new ArrayList<>(List.of(AAPT, "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", manifest.toString(), "-I", FRAMEWORK,
                "-J", rDir.toString(), "--custom-package", rPackage, "-F", apk.toString(),
                "--output-text-symbols", symbols.toString()));
        // Holds the manifest and the program's own res and assets, whose times decide below
        // whether aapt must run again.
        List<Path> inputs = new ArrayList<>(List.of(manifest));
        // The program's res goes first and the libraries' follow; aapt gives the earlier folder
        // priority on a clash, and --auto-add-overlay lets later folders add resources the first
        // lacks.
        if (Files.isDirectory(src.resolve("res"))) {
            cmd.addAll(List.of("-S", src.resolve("res").toString()));
            inputs.add(src.resolve("res"));
        }
        for (Path lib : libs) {
            if (Files.isDirectory(lib.resolve("res"))) {
                cmd.addAll(List.of("-S", lib.resolve("res").toString()));
            }
        }
        if (Files.isDirectory(src.resolve("assets"))) {
            cmd.addAll(List.of("-A", src.resolve("assets").toString()));
            inputs.add(src.resolve("assets"));
        }
        Path rJava = rDir.resolve(rPackage.replace('.', '/')).resolve("R.java");
        Files.createDirectories(rJava.getParent());
        // Runs aapt when the APK or R.java is missing, or when any input file or folder is newer
        // than the APK; otherwise the last run's outputs stand and the library R classes are not
        // rewritten either.
        if (!Files.exists(apk) || !Files.exists(rJava) || newest(inputs) > Files.getLastModifiedTime(apk).toMillis()) {
            Process p = new ProcessBuilder(cmd).inheritIO().start();
            if (p.waitFor() != 0) {
                throw new IllegalStateException("aapt failed for " + name);
            }
            // Runs only after aapt has succeeded, because it reads the R.txt that this run just
            // wrote.
            libraryRClasses(symbols.resolve("R.txt"), libs, rDir);
        }

        // Robolectric looks up com/android/tools/test_config.properties on the classpath; the file
        // is rewritten on every run, even when aapt did not run.
        Path config = out.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + manifest + "\n"
                + "android_resource_apk=" + apk + "\n"
                + "android_custom_package=" + rPackage + "\n");
    }

    /**
     * The latest modification time, in milliseconds, of every file and folder under the given
     * paths, walked recursively; 0 for an empty list.
     */
    static long newest(List<Path> paths) throws IOException {
        long newest = 0;
        for (Path path : paths) {
            try (Stream<Path> s = Files.walk(path)) {
                for (Path p : (Iterable<Path>) s::iterator) {
                    newest = Math.max(newest, Files.getLastModifiedTime(p).toMillis());
                }
            }
        }
        return newest;
    }

    /** Each library's R class in its own package, with its own symbols and the program's final ids. */
    static void libraryRClasses(Path programSymbols, List<Path> libs, Path rDir) throws IOException {
        // Each R.txt line holds a Java type, a resource type, a name and a value; "int id title
        // 0x7f0b0001" maps "id title" to "int 0x7f0b0001". Splitting into at most four parts keeps
        // a styleable array's spaced value whole.
        Map<String, String> finalValues = new LinkedHashMap<>();
        for (String line : Files.readAllLines(programSymbols)) {
            String[] parts = line.split(" ", 4);
            if (parts.length == 4) {
                finalValues.put(parts[1] + " " + parts[2], parts[0] + " " + parts[3]);
            }
        }
        // Libraries that declare the same package share one key set, so they get a single R
        // holding the union of their names.
        Map<String, Set<String>> byPackage = new LinkedHashMap<>();
        for (Path lib : libs) {
            Path rTxt = lib.resolve("R.txt");
            Path manifest = lib.resolve("AndroidManifest.xml");
            // A library without R.txt, or whose manifest has no package attribute, gets no R
            // class.
            if (!Files.exists(rTxt) || !Files.exists(manifest)) {
                continue;
            }
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
            if (!m.find()) {
                continue;
            }
            Set<String> keys = byPackage.computeIfAbsent(m.group(1), k -> new LinkedHashSet<>());
            for (String line : Files.readAllLines(rTxt)) {
                String[] parts = line.split(" ", 4);
                if (parts.length == 4) {
                    keys.add(parts[1] + " " + parts[2]);
                }
            }
        }
        for (Map.Entry<String, Set<String>> e : byPackage.entrySet()) {
            Map<String, StringBuilder> types = new LinkedHashMap<>();
            for (String key : e.getValue()) {
                String value = finalValues.get(key);
                // A library name that the program's final symbols lack is left out of the
                // library's R.
                if (value == null) {
                    continue;
                }
                String[] typeName = key.split(" ");
                // An array value already comes in braces, so "int[] styleable Foo { 0x1, 0x2 }"
                // becomes public static final int[] Foo = new int[] { 0x1, 0x2 }; plain int values
                // are copied as they are.
                String[] javaTypeValue = value.split(" ", 2);
                types.computeIfAbsent(typeName[0], t -> new StringBuilder())
                        .append("        public static final ").append(javaTypeValue[0]).append(' ')
                        .append(typeName[1]).append(" = ")
                        .append(javaTypeValue[0].equals("int[]") ? "new int[] " + javaTypeValue[1] : javaTypeValue[1])
                        .append(";\n");
            }
            // Nested classes follow the order in which their resource types first appear in the
            // library's R.txt.
            StringBuilder java = new StringBuilder("package " + e.getKey() + ";\n\npublic final class R {\n");
            for (Map.Entry<String, StringBuilder> t : types.entrySet()) {
                java.append("    public static final class ").append(t.getKey()).append(" {\n")
                        .append(t.getValue()).append("    }\n");
            }
            Path file = rDir.resolve(e.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(file.getParent());
            Files.writeString(file, java.append("}\n"));
        }
    }
}
