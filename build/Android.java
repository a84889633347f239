// The Android part of the Maven build, run by exec-maven-plugin in generate-sources (java build/Android.java <basedir>):
// unpacks the AARs and puts their classes into target/classes (test-only ones into target/test-classes), merges the
// test-only AARs' components into the app's manifest, links it with the AARs' and the app's resources with Debian's
// aapt2 against framework-res.apk, writes the R classes, copies
// the sources that are built (src/main/java less build/staged.txt, and the stand-ins in stubs/src) to target/staged/main,
// and writes com/android/tools/test_config.properties, through which Robolectric finds the manifest and the resources.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class Android {
    /**
     * Package that stable ids are written under and that the test config names for R; libraryR
     * skips it, since aapt2 link --java writes this package's R itself.
     */
    static final String APP_PACKAGE = "se.talrolor.garraro";
    /**
     * Passed to aapt2 link with -I as the framework to link against, and dumped in resources to
     * learn which framework resources exist.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    // library R classes that the project holds itself, with fixed ids
    static final List<String> OWN_R = List.of("androidx.browser", "androidx.recyclerview");
    /**
     * Set by main from its argument before anything else runs; every other method resolves its
     * paths against them, so none can be called first.
     */
    static Path base, target;

    /**
     * Order matters here: every AAR is unpacked before classes, the manifest and the resources
     * read its folder, and the merged manifest must exist before aapt2 links it. The project
     * folder is the only argument; with none, args[0] throws.
     */
    public static void main(String[] args) throws Exception {
        base = Path.of(args[0]).toAbsolutePath();
        target = base.resolve("target");
        List<Path> main = aars("aars-main.txt"), all = aars("aars-all.txt");
        // Test-only AARs are those in the full list but not the main one, compared by whole path:
        // with all = [a, b, c] and main = [a, b], testOnly is [c].
        List<Path> testOnly = all.stream().filter(a -> !main.contains(a)).collect(Collectors.toList());
        for (Path aar : all) unpack(aar);
        classes(main, target.resolve("classes"));
        classes(testOnly, target.resolve("test-classes"));
        Path manifest = mergedManifest(testOnly);
        resources(all, manifest);
        sources();
        // The two paths written below must match the file mergedManifest writes and the -o output
        // of aapt2 link.
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + manifest
                + "\nandroid_resource_apk=" + target.resolve("resources.ap_")
                + "\nandroid_custom_package=" + APP_PACKAGE + "\n");
    }

    // the app's manifest with the components that the test-only AARs declare (ui-test-manifest's activity, ...),
    // which Robolectric reads from the linked resources
    static Path mergedManifest(List<Path> testOnly) throws IOException {
        StringBuilder components = new StringBuilder();
        for (Path aar : testOnly) {
            Path manifest = dir(aar).resolve("AndroidManifest.xml");
            if (!Files.exists(manifest)) continue;
            // DOTALL with a greedy body takes everything from the first application tag to the
            // last closing one; an AAR whose application tag closes itself has no body and adds
            // nothing.
            Matcher m = Pattern.compile("<application[^>]*?>(.*)</application>", Pattern.DOTALL).matcher(Files.readString(manifest));
            // Attributes in the tools: namespace are dropped, with their leading whitespace,
            // before the components are inserted.
            if (m.find()) components.append(m.group(1).replaceAll("\\s+tools:\\w+=\"[^\"]*\"", ""));
        }
        String app = Files.readString(base.resolve("src/main/AndroidManifest.xml"));
        // With a closing tag, the components go right before it, and String.replace is literal.
        // With a self-closing tag, the tag is reopened and closed around them, and
        // quoteReplacement keeps any $ or backslash literal. An application tag in neither form
        // leaves the manifest unchanged.
        app = app.contains("</application>") ? app.replace("</application>", components + "</application>")
                : app.replaceFirst("(<application[^>]*?)\\s*/>", "$1>" + Matcher.quoteReplacement(components.toString()) + "</application>");
        Path file = target.resolve("merged-manifest/AndroidManifest.xml");
        Files.createDirectories(file.getParent());
        Files.writeString(file, app);
        return file;
    }

    static List<Path> aars(String name) throws IOException {
        // The list is one line of paths joined by File.pathSeparator; an empty file gives no AARs,
        // since splitting an empty string would yield one empty path.
        String text = Files.readString(target.resolve(name)).trim();
        return text.isEmpty() ? List.of() : Arrays.stream(text.split(File.pathSeparator)).map(Path::of).collect(Collectors.toList());
    }

    static Path dir(Path aar) {
        // For example, .../core-1.2.aar unpacks to target/aar/core-1.2; only the file name counts,
        // not its folder.
        return target.resolve("aar").resolve(aar.getFileName().toString().replaceAll("\\.aar$", ""));
    }

    static void unpack(Path aar) throws IOException {
        Path out = dir(aar);
        // The .done marker is written only after the whole AAR is extracted, so an interrupted
        // unzip is redone on the next run and a finished one is skipped.
        if (Files.exists(out.resolve(".done"))) return;
        unzip(aar, out, name -> true);
        Files.writeString(out.resolve(".done"), "");
    }

    static void unzip(Path zip, Path out, java.util.function.Predicate<String> keep) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // Directory entries are skipped because each file's parent folders are created as
                // needed.
                if (e.isDirectory() || !keep.test(e.getName())) continue;
                Path f = out.resolve(e.getName()).normalize();
                // Entries whose normalized path leaves the output folder, such as ../x, are not
                // written.
                if (!f.startsWith(out.normalize())) continue;
                Files.createDirectories(f.getParent());
                // Copies only the current entry, since the stream ends at the entry's end;
                // existing files are overwritten, so later jars win on duplicate names.
                Files.copy(in, f, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    // every classes.jar and libs/*.jar of the AARs, unpacked into the output folder, once per set of AARs
    static void classes(List<Path> aars, Path out) throws IOException {
        Path marker = out.resolve(".aars");
        // The key is the sorted AAR file names, one per line, so the same set in any order skips
        // the unzip, while a changed set unzips again over what is there.
        String key = aars.stream().map(a -> a.getFileName().toString()).sorted().collect(Collectors.joining("\n"));
        if (Files.exists(marker) && Files.readString(marker).equals(key)) return;
        for (Path aar : aars) {
            List<Path> jars = new ArrayList<>();
            if (Files.exists(dir(aar).resolve("classes.jar"))) jars.add(dir(aar).resolve("classes.jar"));
            if (Files.isDirectory(dir(aar).resolve("libs"))) try (Stream<Path> s = Files.list(dir(aar).resolve("libs"))) {
                s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
            }
            // Module descriptors, multi-release variants and the META-INF signature and manifest
            // files are left out; each jar has its own, and in one shared folder they would
            // overwrite each other.
            for (Path jar : jars) unzip(jar, out, n -> !n.equals("module-info.class") && !n.startsWith("META-INF/versions/")
                    && !n.matches("META-INF/[^/]*\\.(SF|RSA|DSA|MF)"));
        }
        // Needed when the set is empty or has no jars; otherwise the marker write would fail
        // because the folder does not exist.
        Files.createDirectories(out);
        Files.writeString(marker, key);
    }

    static void resources(List<Path> aars, Path manifest) throws Exception {
        Path aapt = target.resolve("aapt");
        Files.createDirectories(aapt);
        Set<String> framework = new HashSet<>();
        // Each dump line like "resource 0x01xxxxxx type/name" adds "type/name" to the set that
        // cleanCopy checks references against.
        for (String line : run(List.of("aapt2", "dump", "resources", FRAMEWORK)).split("\n")) {
            Matcher m = Pattern.compile("resource 0x01\\w{6} (\\w+/\\w+)").matcher(line);
            if (m.find()) framework.add(m.group(1));
        }
        // stableIds runs while this list is built, so stable-ids.txt exists before the link. The
        // --java folder is the rDir cleared below, and R.txt is what libraryR reads.
        List<String> link = new ArrayList<>(List.of("aapt2", "link", "-I", FRAMEWORK, "--manifest", manifest.toString(), "--auto-add-overlay",
                "--java", target.resolve("generated-sources/r").toString(),
                "--output-text-symbols", target.resolve("R.txt").toString(),
                "--stable-ids", stableIds().toString(), "--warn-manifest-validation", "-o", target.resolve("resources.ap_").toString()));
        for (Path aar : aars) {
            Path res = dir(aar).resolve("res"), flat = aapt.resolve(dir(aar).getFileName() + ".zip");
            if (!Files.isDirectory(res)) continue;
            // A compiled AAR zip is reused if present, so each AAR's res is cleaned and compiled
            // once; deleting target/aapt forces a redo.
            if (!Files.exists(flat)) {
                Path clean = aapt.resolve("res").resolve(dir(aar).getFileName().toString());
                cleanCopy(res, clean, framework);
                run(List.of("aapt2", "compile", "--dir", clean.toString(), "-o", flat.toString()));
            }
            // Each AAR is an overlay; --auto-add-overlay lets overlays add resources the base
            // lacks rather than only override them.
            link.addAll(List.of("-R", flat.toString()));
        }
        Path appRes = base.resolve("src/main/res");
        if (Files.isDirectory(appRes)) {
            Path flat = aapt.resolve("app.zip");
            // The app's resources are compiled fresh on every run and added last, and aapt2 gives
            // the last conflicting -R precedence, so they win over the AARs'.
            Files.deleteIfExists(flat);
            run(List.of("aapt2", "compile", "--dir", appRes.toString(), "-o", flat.toString()));
            link.addAll(List.of("-R", flat.toString()));
        }
        Path rDir = target.resolve("generated-sources/r");
        // Cleared so that R classes of packages no longer linked do not linger; libraryR adds to
        // the same folder after the link fills it.
        deleteTree(rDir);
        Files.createDirectories(rDir);
        run(link);
        libraryR(aars, rDir);
    }

    // the ids of the project's own library R classes, pinned so that the linked resources agree with them
    static Path stableIds() throws IOException {
        StringBuilder out = new StringBuilder();
        for (String pkg : OWN_R) {
            String type = null;
            // A line declaring an inner class sets the type for the int fields that follow; a
            // field line before any class would meet a null type.
            for (String line : Files.readAllLines(base.resolve("src/main/java/" + pkg.replace('.', '/') + "/R.java"))) {
                Matcher c = Pattern.compile("static final class (\\w+)").matcher(line);
                // Only decimal int fields match, so int[] arrays are passed over, and styleable
                // ints are skipped because they hold indexes, not ids. For example, type string
                // with foo = 2131755008 gives "APP_PACKAGE:string/foo = 0x7f100000".
                Matcher f = Pattern.compile("public static final int (\\w+) = (\\d+);").matcher(line);
                if (c.find()) type = c.group(1);
                else if (f.find() && !type.equals("styleable"))
                    out.append(APP_PACKAGE).append(":").append(type).append("/").append(f.group(1))
                            .append(" = 0x").append(Integer.toHexString(Integer.parseInt(f.group(2)))).append("\n");
            }
        }
        Path file = target.resolve("stable-ids.txt");
        Files.writeString(file, out);
        return file;
    }

    // a copy of an AAR's res that Android 10's aapt2 accepts: Material's <macro>s expanded, folders for API 30
    // and newer left out, attributes, items and values that use framework resources API 29 lacks removed
    static void cleanCopy(Path res, Path out, Set<String> framework) throws IOException {
        // Cleared first so that files dropped since the last copy do not stay.
        deleteTree(out);
        Map<String, String> macros = new HashMap<>();
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) {
            files = s.filter(Files::isRegularFile).filter(p -> {
                // Folders ending in -v30 or higher are left out: values-v31 and layout-night-v30
                // are dropped, while values-v29 and values are kept.
                Matcher m = Pattern.compile("-v(\\d+)$").matcher(p.getParent().getFileName().toString());
                return !(m.find() && Integer.parseInt(m.group(1)) >= 30);
            }).collect(Collectors.toList());
        }
        // Only macros whose body is plain text, with no nested tag, match, both when they are
        // collected and when they are removed below.
        Pattern macro = Pattern.compile("\\s*<macro name=\"([^\"]+)\">([^<]*)</macro>");
        // Macros are gathered from all of the AAR's files first, because a file can use a macro
        // that another file defines; a later definition of a name replaces an earlier one.
        for (Path f : files) if (f.toString().endsWith(".xml")) {
            Matcher m = macro.matcher(Files.readString(f));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        // Group 1 is the type in @android:type/ or ?android:type/ references; for ?android:name
        // and android:name it is null and the name is taken as an attr. For example, android:foo
        // is checked as attr/foo and @android:color/bar as color/bar.
        Pattern ref = Pattern.compile("(?:[@?]android:(\\w+)/|\\?android:|android:)(\\w+)");
        // True as soon as one reference is missing from the framework set; text with no android:
        // reference counts as known.
        java.util.function.Predicate<String> unknown = text -> {
            Matcher m = ref.matcher(text);
            while (m.find()) if (!framework.contains((m.group(1) == null ? "attr" : m.group(1)) + "/" + m.group(2))) return true;
            return false;
        };
        // In turn: android: attributes, attributes whose value points into android:, <attr>
        // declarations of android: names, any one-line <item>, and color, drawable, dimen or item
        // values that are just an android: reference. Each match is removed only if unknown flags
        // it.
        List<Pattern> drop = List.of(
                Pattern.compile("\\s+android:\\w+=\"[^\"]*\""),
                Pattern.compile("\\s+[\\w:]+=\"[@?]android:[^\"]*\""),
                Pattern.compile("\\s*<attr name=\"android:\\w+\"\\s*/>"),
                Pattern.compile("\\s*<item name=\"[^\"]*\"[^>]*>[^<]*</item>"),
                Pattern.compile("\\s*<(color|drawable|dimen|item) name=\"[^\"]*\"[^>]*>\\s*[@?]android:[^<]*</\\1>"));
        for (Path f : files) {
            Path to = out.resolve(res.relativize(f).toString());
            Files.createDirectories(to.getParent());
            if (!f.toString().endsWith(".xml")) {
                // Non-XML files such as images are copied unchanged.
                Files.copy(f, to);
                continue;
            }
            // Macro definitions are removed, then references are replaced up to five times so that
            // macros built on macros resolve; a name with no definition stays as written, and the
            // limit stops a cycle.
            String text = macro.matcher(Files.readString(f)).replaceAll("");
            for (int i = 0; i < 5 && text.contains("@macro/"); i++)
                text = Pattern.compile("@macro/([\\w.]+)").matcher(text).replaceAll(r -> Matcher.quoteReplacement(macros.getOrDefault(r.group(1), r.group())));
            // A match keeps its text, quoted so $ and backslashes survive, unless its references
            // are unknown; the leading tag name is cut off before the test.
            for (Pattern p : drop)
                text = p.matcher(text).replaceAll(r -> unknown.test(r.group().replaceFirst("^\\s*<\\w+ ", "")) ? "" : Matcher.quoteReplacement(r.group()));
            Files.writeString(to, text);
        }
    }

    // one R class per library package, with the linked ids of the names in that AAR's R.txt
    static void libraryR(List<Path> aars, Path rDir) throws IOException {
        Map<String, String> linked = new HashMap<>();
        for (String line : Files.readAllLines(target.resolve("R.txt"))) {
            // Lines read "int type name value"; the limit of 4 keeps a styleable array value like
            // "{ 0x7f010000, 0x7f010001 }" whole despite its spaces.
            String[] p = line.split(" ", 4);
            if (p.length == 4) linked.put(p[1] + " " + p[2], p[3]);
        }
        Map<String, TreeMap<String, TreeSet<String>>> byPackage = new TreeMap<>();
        for (Path aar : aars) {
            Path rTxt = dir(aar).resolve("R.txt"), manifest = dir(aar).resolve("AndroidManifest.xml");
            if (!Files.exists(rTxt) || !Files.exists(manifest)) continue;
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
            // AARs without a package attribute, the project's own R packages and the app package
            // get no class here.
            if (!m.find() || OWN_R.contains(m.group(1)) || m.group(1).equals(APP_PACKAGE)) continue;
            // Sorted maps and sets keep the output stable, and AARs that share a package merge
            // into one R class without duplicate fields.
            TreeMap<String, TreeSet<String>> types = byPackage.computeIfAbsent(m.group(1), k -> new TreeMap<>());
            for (String line : Files.readAllLines(rTxt)) {
                String[] p = line.split(" ", 4);
                if (p.length < 3) continue;
                // Each field is kept as its Java type and name, such as "int[] Foo"; its value
                // comes from the linked R.txt, not from the AAR's.
                types.computeIfAbsent(p[1], k -> new TreeSet<>()).add(p[0] + " " + p[2]);
            }
        }
        for (var pkg : byPackage.entrySet()) {
            StringBuilder java = new StringBuilder("package " + pkg.getKey() + ";\n\npublic final class R {\n");
            for (var type : pkg.getValue().entrySet()) {
                java.append("    public static final class ").append(type.getKey()).append(" {\n");
                for (String field : type.getValue()) {
                    String[] p = field.split(" ");
                    boolean array = p[0].equals("int[]");
                    // A name absent from the linked R.txt gets 0, or an empty array for int[]; an
                    // array value { 1, 2 } becomes new int[] { 1, 2 }.
                    String value = linked.getOrDefault(type.getKey() + " " + p[1], array ? "{ }" : "0");
                    java.append("        public static final ").append(p[0]).append(" ").append(p[1]).append(" = ")
                            .append(array ? value.replace("{", "new int[] {") : value).append(";\n");
                }
                java.append("    }\n");
            }
            Path file = rDir.resolve(pkg.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(file.getParent());
            Files.writeString(file, java.append("}\n"));
        }
    }

    // src/main/java less the files and folders that build/staged.txt lists (not compiled yet), and the
    // stand-ins of outside libraries in stubs/src
    static void sources() throws IOException {
        Path out = target.resolve("staged/main");
        // Text after # is a comment and blank lines are ignored; the file must exist, or
        // readAllLines throws.
        List<String> staged = Files.readAllLines(base.resolve("build/staged.txt")).stream()
                .map(l -> l.replaceAll("#.*", "").trim()).filter(l -> !l.isEmpty()).collect(Collectors.toList());
        // Cleared so that files since listed in staged.txt, or deleted from the sources, are gone
        // from the copy.
        deleteTree(out);
        for (Path src : List.of(base.resolve("src/main/java"), base.resolve("stubs/src"))) {
            if (!Files.isDirectory(src)) continue;
            try (Stream<Path> s = Files.walk(src)) {
                for (Path f : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
                    String rel = src.relativize(f).toString();
                    // An entry excludes the file with that exact path, or everything under it as a
                    // folder: app/foo drops app/foo and app/foo/Bar.kt, but not app/foobar/X.kt.
                    if (staged.stream().anyMatch(p -> rel.equals(p) || rel.startsWith(p.endsWith("/") ? p : p + "/"))) continue;
                    Files.createDirectories(out.resolve(rel).getParent());
                    // Without REPLACE_EXISTING, a path present in both roots makes the second copy
                    // throw FileAlreadyExistsException.
                    Files.copy(f, out.resolve(rel));
                }
            }
        }
    }

    static String run(List<String> command) throws Exception {
        // stderr is merged into stdout, and the output is read fully before waitFor, so a tool
        // that writes much output cannot block on a full pipe.
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        // A nonzero exit throws with the command's first two words, such as "aapt2 link failed:",
        // followed by the tool's output.
        if (p.waitFor() != 0) throw new IllegalStateException(String.join(" ", command.subList(0, 2)) + " failed:\n" + out);
        return out;
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order puts each path after its contents, so files and subfolders are deleted
            // before their folder; a missing folder is a no-op.
            for (Path p : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) Files.delete(p);
        }
    }
}
