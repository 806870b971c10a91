// Build step run by exec-maven-plugin at generate-sources (see pom.xml and ../shared/NOTES.md).
// Maven puts no AAR on a class path and there is no Android SDK here, so this program:
//  1. unzips the classes of every AAR (runtime scope) into target/classes, and those of
//     test-only AARs into target/test-classes, so that kotlinc, javac and surefire see them;
//  2. copies each AAR's resources, rewritten where aapt v1 can't read them;
//  3. runs Debian's aapt over the app's and the libraries' resources, which writes R.java for
//     the app and each library package and the resource apk that Robolectric loads;
//  4. writes com/android/tools/test_config.properties for Robolectric;
//  5. compiles the Kotlin files of src/main/java that the pom does not leave out into
//     target/classes with kotlinc (kotlin-compiler-embeddable), before javac runs; kotlinc reads
//     the Java sources for their declarations.
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class PrepareAndroid {
    /**
     * Passed to aapt with -I, so the app's and libraries' resources can refer to android: attrs,
     * styles and ids from it.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    // Android attrs newer than the framework apk's API 29 that library styleables use, with their
    // ids in android-all's android.R$attr.
    static final String[][] NEWER_ATTRS = {
        {"lStar", "0x01010647"},
    };

    /**
     * args[0] is the project base folder and args[1] the target folder; an optional args[2] lists
     * .kt paths, relative to src/main/java, to skip. The target/android folder must already hold
     * main-jars.txt and the kotlinc jars whenever Kotlin files are compiled.
     */
    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]);
        Path target = Paths.get(args[1]);
        Path work = target.resolve("android");
        List<Path> mainAars = readList(work.resolve("main-aars.txt"));
        List<Path> testAars = readList(work.resolve("test-aars.txt"));
        Path classes = target.resolve("classes");
        Path testClasses = target.resolve("test-classes");
        Path libRes = work.resolve("libres");
        // libres is cleared first so folders of AARs dropped since the last run are not passed to
        // aapt again.
        deleteTree(libRes);
        List<String> resDirs = new ArrayList<>();
        Set<String> packages = new LinkedHashSet<>();
        Map<String, String> macros = new HashMap<>();
        int n = 0;
        for (Path aar : mainAars) {
            // The three-digit index keeps each AAR's folder distinct even when two AAR files share
            // a name, and fixes their -S order, e.g. a third AAR core-1.9.0.aar unpacks into
            // 002-core-1.9.0.
            Path out = libRes.resolve(String.format("%03d-%s", n++, aar.getFileName().toString().replace(".aar", "")));
            // One macros map is shared by every AAR, so a macro defined in one library can be used
            // by another.
            String pkg = unpackAar(aar, classes, out, macros);
            if (pkg != null) packages.add(pkg);
            if (Files.isDirectory(out.resolve("res"))) resDirs.add(out.resolve("res").toString());
        }
        for (Path aar : testAars) {
            // AARs already in the main list are skipped because their classes sit in
            // target/classes; a null resOut extracts classes only, so test-only libraries add no
            // resources or packages.
            if (!mainAars.contains(aar)) unpackAar(aar, testClasses, null, macros);
        }
        // Expansion waits until every AAR is unpacked, so all macro definitions are known.
        for (String dir : resDirs) expandMacros(Paths.get(dir), macros);

        // aapt v1 does not know attrs newer than the framework apk; this second include supplies
        // them under the android package.
        Path attrApk = buildNewerAttrs(work);
        Path gen = work.resolve("r");
        // Cleared so R.java files of packages no longer present are not compiled.
        deleteTree(gen);
        Files.createDirectories(gen);
        Path apk = work.resolve("resources.ap_");
        // -m writes R.java into package folders under -J. aapt gives the first -S folder
        // precedence, so the app's own resources come before any library's.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-J", gen.toString(),
                "-F", apk.toString(), "-S", base.resolve("src/main/res").toString()));
        for (String dir : resDirs) { cmd.add("-S"); cmd.add(dir); }
        if (Files.isDirectory(base.resolve("src/main/assets"))) {
            cmd.add("-A"); cmd.add(base.resolve("src/main/assets").toString());
        }
        cmd.addAll(List.of("-I", FRAMEWORK, "-I", attrApk.toString()));
        // The app's package gets its R.java from the manifest passed with -M, so it is kept out of
        // --extra-packages.
        packages.remove("android.top.Ps2Games");
        // Each extra package gets its own R.java holding the merged ids, so library classes that
        // refer to their own R find the final values.
        if (!packages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", packages)); }
        run(cmd);

        // With no third argument the set is empty; entries are split on commas with surrounding
        // spaces removed. A name must equal the relativized path exactly, including the platform
        // separator.
        Set<String> ktOut = new HashSet<>(Arrays.asList(args.length > 2 ? args[2].trim().split("\\s*,\\s*") : new String[0]));
        Path javaRoot = base.resolve("src/main/java");
        List<String> ktFiles = new ArrayList<>();
        try (Stream<Path> s = Files.walk(javaRoot)) {
            // Sorted so kotlinc receives the files in the same order on every run.
            for (Path kt : s.filter(p -> p.toString().endsWith(".kt")).sorted().collect(Collectors.toList())) {
                if (!ktOut.contains(javaRoot.relativize(kt).toString())) ktFiles.add(kt.toString());
            }
        }
        if (!ktFiles.isEmpty()) {
            String compiler;
            try (Stream<Path> s = Files.list(work.resolve("kotlinc"))) {
                // Every file in the kotlinc folder joins the compiler's class path.
                compiler = s.map(Path::toString).collect(Collectors.joining(File.pathSeparator));
            }
            // target/classes is appended so kotlinc sees the classes unpacked from the AARs.
            String cp = Files.readString(work.resolve("main-jars.txt")).trim() + File.pathSeparator + classes;
            // kotlinc reads no classes from its own output folder, so it writes to one of its own
            Path ktClasses = work.resolve("kotlin-classes");
            deleteTree(ktClasses);
            List<String> kc = new ArrayList<>(List.of("java", "-Xmx2g", "-cp", compiler, "org.jetbrains.kotlin.cli.jvm.K2JVMCompiler",
                    "-d", ktClasses.toString(), "-no-stdlib", "-no-reflect", "-jvm-target", "17", "-nowarn", "-cp", cp,
                    "-Xjava-source-roots=" + javaRoot + "," + base.resolve("stubs") + "," + gen));
            kc.addAll(ktFiles);
            run(kc);
            // Copying over target/classes replaces files of the same path, so javac later sees the
            // compiled Kotlin classes.
            try (Stream<Path> s = Files.walk(ktClasses)) {
                for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                    Path out = classes.resolve(ktClasses.relativize(f).toString());
                    Files.createDirectories(out.getParent());
                    Files.copy(f, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }

        // Written into test-classes so Robolectric finds it on the test class path; absolute paths
        // keep it valid from any working folder.
        Path config = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml").toAbsolutePath() + "\n"
                + "android_resource_apk=" + apk.toAbsolutePath() + "\n"
                + "android_custom_package=android.top.Ps2Games\n");
    }

    /**
     * A missing or blank file gives an empty list; entries are split on the platform path
     * separator, e.g. "a.aar:b.aar" on Unix.
     */
    static List<Path> readList(Path file) throws IOException {
        if (!Files.exists(file)) return List.of();
        String text = Files.readString(file).trim();
        if (text.isEmpty()) return List.of();
        return Arrays.stream(text.split(File.pathSeparator)).map(Paths::get).collect(Collectors.toList());
    }

    /** Unpacks classes into classDir and rewritten resources under resOut; returns the package when R.txt is non-empty. */
    static String unpackAar(Path aar, Path classDir, Path resOut, Map<String, String> macros) throws Exception {
        String pkg = null;
        boolean hasR = false;
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                String name = e.getName();
                if (e.isDirectory()) continue;
                // classes.jar and every jar under libs/ unpack into the same class folder.
                if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
                    try (ZipInputStream in = new ZipInputStream(zip.getInputStream(e))) {
                        extractJar(in, classDir);
                    }
                } else if (resOut != null && name.equals("AndroidManifest.xml")) {
                    // Takes the first package="..." in the manifest text; a manifest without one
                    // leaves pkg null.
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8));
                    if (m.find()) pkg = m.group(1);
                } else if (resOut != null && name.equals("R.txt")) {
                    // Only the size matters: an empty R.txt marks a library without resources.
                    hasR = zip.getInputStream(e).readAllBytes().length > 0;
                } else if (resOut != null && name.startsWith("res/")) {
                    String folder = name.split("/")[1];
                    Matcher v = Pattern.compile("-v(\\d+)").matcher(folder);
                    // Folders whose first -vNN qualifier is 30 or more are dropped, e.g.
                    // values-v31 is skipped and values-v21 kept.
                    if (v.find() && Integer.parseInt(v.group(1)) >= 30) continue;
                    byte[] data = zip.getInputStream(e).readAllBytes();
                    Path out = resOut.resolve(name);
                    Files.createDirectories(out.getParent());
                    if (name.endsWith(".xml")) {
                        // XML is rewritten as text; any other file, such as a PNG, is copied byte
                        // for byte.
                        String text = rewrite(new String(data, StandardCharsets.UTF_8), folder, macros);
                        if (text.contains("<aapt:attr")) {
                            // out is passed so the extracted drawables land in a drawable folder
                            // beside this file's folder.
                            text = moveInlineAttrs(text, out);
                        }
                        Files.writeString(out, text);
                    } else {
                        Files.write(out, data);
                    }
                }
            }
        }
        // The package comes back only when R.txt was non-empty, even if the manifest named one.
        return hasR ? pkg : null;
    }

    static void extractJar(ZipInputStream in, Path dir) throws IOException {
        for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
            // This reads as directory, or META-INF/ but not services: META-INF files are skipped
            // except service registrations, which ServiceLoader reads.
            if (e.isDirectory() || e.getName().startsWith("META-INF/") && !e.getName().startsWith("META-INF/services/")) continue;
            Path out = dir.resolve(e.getName());
            Files.createDirectories(out.getParent());
            // A later jar or AAR overwrites a file of the same path; Files.copy reads only the
            // current entry from the stream.
            Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /**
     * The trailing whitespace is part of the match, so removing a macro leaves no blank gap.
     */
    static final Pattern MACRO = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>\\s*");

    /**
     * In values folders each macro is recorded into the shared map, a later definition of a name
     * replacing an earlier one, before the definitions are removed from the text.
     */
    static String rewrite(String text, String folder, Map<String, String> macros) {
        if (folder.startsWith("values")) {
            Matcher m = MACRO.matcher(text);
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
            text = MACRO.matcher(text).replaceAll("");
            // Shorthand forms become generic items, e.g. <id name="x"/> becomes <item type="id"
            // name="x"/>, and a dimen whose value ends in % becomes <item type="dimen">.
            text = text.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
            text = text.replaceAll("<id name=\"([^\"]+)\">\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
            text = text.replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", "<item type=\"dimen\" name=\"$1\">$2</item>");
            // The format is dropped from any redeclared android: attr, whether it follows or
            // precedes the name.
            text = text.replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1");
            text = text.replaceAll("<attr format=\"[^\"]*\"\\s+(name=\"android:)", "<attr $1");
        } else {
            // Outside values, "@id/x" becomes "@+id/x", so an id that no values file declares is
            // created rather than left unresolved.
            text = text.replace("\"@id/", "\"@+id/");
        }
        return text;
    }

    static void expandMacros(Path dir, Map<String, String> macros) throws IOException {
        if (macros.isEmpty()) return;
        List<Path> files;
        try (Stream<Path> s = Files.walk(dir)) { files = s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList()); }
        Pattern ref = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
        for (Path f : files) {
            String text = Files.readString(f);
            if (!text.contains("@macro/")) continue;
            for (int i = 0; i < 5 && text.contains("@macro/"); i++) {
                // quoteReplacement keeps a $ or backslash in a macro value literal.
                text = ref.matcher(text).replaceAll(r -> Matcher.quoteReplacement(macros.getOrDefault(r.group(1), "@null")));
            }
            Files.writeString(f, text);
        }
    }

    /**
     * Group 1 is the attr name and group 2 the child element, matched lazily up to the first
     * closing tag named like group 3.
     */
    static final Pattern INLINE = Pattern.compile("<aapt:attr name=\"([^\"]+)\">\\s*(<([A-Za-z-]+)[\\s\\S]*?</\\3>)\\s*</aapt:attr>");

    /** Moves each inline <aapt:attr> resource into a drawable file of its own, innermost first. */
    static String moveInlineAttrs(String text, Path out) throws IOException {
        // e.g. res/drawable-v24/ic.xml gives the base drawable_v24__ic and files
        // aapt_drawable_v24__ic_0.xml, _1 and so on.
        String baseName = (out.getParent().getFileName().toString().replaceAll("[^A-Za-z0-9_]", "_") + "__"
                + out.getFileName().toString().replace(".xml", ""));
        Path drawableDir = out.getParent().getParent().resolve("drawable");
        Files.createDirectories(drawableDir);
        int i = 0;
        while (true) {
            Matcher m = INLINE.matcher(text);
            // take the match whose body has no other inline attr
            int start = -1, end = -1; String attr = null, body = null;
            // The scan restarts one character past each match start, since an outer match can
            // enclose nested attrs; replacing the innermost first leaves its parent holding a
            // plain @drawable reference on a later pass.
            int from = 0;
            while (m.find(from)) {
                if (!m.group(2).contains("<aapt:attr")) { start = m.start(); end = m.end(); attr = m.group(1); body = m.group(2); break; }
                from = m.start() + 1;
            }
            if (start < 0) break;
            String name = "aapt_" + baseName + "_" + i++;
            String ns = "xmlns:android=\"http://schemas.android.com/apk/res/android\" xmlns:aapt=\"http://schemas.android.com/aapt\"";
            // Namespaces go onto the new root tag because the extracted element no longer inherits
            // them from the enclosing file.
            String file = body.replaceFirst("^<([A-Za-z-]+)", "<$1 " + ns);
            Files.writeString(drawableDir.resolve(name + ".xml"), "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" + file);
            // the attribute goes on the enclosing element's start tag
            String before = text.substring(0, start);
            // The last '>' before the match closes the enclosing element's start tag, so the new
            // attribute is inserted just before it.
            int tagEnd = before.lastIndexOf('>');
            String selfClose = before.substring(0, tagEnd);
            before = selfClose + " " + attr + "=\"@drawable/" + name + "\"" + before.substring(tagEnd);
            // The inline block and the whitespace around it are removed.
            text = before + text.substring(end);
        }
        return text;
    }

    /**
     * Builds an apk with package android that declares each NEWER_ATTRS entry at its fixed id
     * through <public>; -x lets aapt use the framework's 0x01 package id.
     */
    static Path buildNewerAttrs(Path work) throws Exception {
        Path dir = work.resolve("newer-attrs");
        deleteTree(dir);
        Files.createDirectories(dir.resolve("res/values"));
        Files.writeString(dir.resolve("AndroidManifest.xml"),
                "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
        StringBuilder values = new StringBuilder("<resources>\n");
        for (String[] a : NEWER_ATTRS) {
            values.append("  <attr name=\"").append(a[0]).append("\" format=\"reference|color|float|dimension\"/>\n");
            values.append("  <public type=\"attr\" name=\"").append(a[0]).append("\" id=\"").append(a[1]).append("\"/>\n");
        }
        Files.writeString(dir.resolve("res/values/attrs.xml"), values.append("</resources>\n").toString());
        Path apk = dir.resolve("newer-attrs.apk");
        run(List.of("aapt", "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
                "-S", dir.resolve("res").toString(), "-F", apk.toString()));
        return apk;
    }

    /**
     * Output goes to this process's streams; a non-zero exit throws with the whole command line.
     */
    static void run(List<String> cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("failed: " + String.join(" ", cmd));
    }

    /**
     * Reverse order puts children before their parents, so each folder is empty when deleted; a
     * missing folder is left alone.
     */
    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
