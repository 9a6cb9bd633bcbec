// Build step run at generate-sources (JDK source launcher, from exec-maven-plugin), in place of the Android Gradle plugin:
// 1. unzips each AAR's classes.jar and libs/*.jar into target/classes (AARs only the tests use: target/test-classes);
// 2. copies each library's res/ with the three rewrites Debian's aapt v1 needs;
// 3. links the app's res (src/main/res, if any) and the library res against framework-res.apk into target/<name>.ap_;
//    the manifest linked and given to Robolectric is the app's merged with the libraries' (target/AndroidManifest.xml);
// 4. writes R.java for the app (aapt -J) and one R per library package (the symbols of that AAR's R.txt, app values);
// 5. writes com/android/tools/test_config.properties (for Robolectric) and target/classpath.txt.
// Arguments: <basedir> <target dir> <framework-res.apk> <apk name>
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Runs the Android resource and class steps of the build as one static program: main fills the
 * shared path fields, then calls the helpers in a fixed order, where each later step reads files
 * an earlier one wrote.
 */
public class AndroidBuild {
    /**
     * Set once at the start of main, all as absolute paths; classes and testClasses always lie
     * under target.
     */
    static Path base, target, classes, testClasses;

    /**
     * Expects exactly the four arguments in the order base dir, target dir, framework-res.apk, apk
     * name.
     */
    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath();
        target = Paths.get(args[1]).toAbsolutePath();
        // Kept as given, so a relative path is resolved by aapt against the working directory this
        // process passes on to it.
        Path frameworkRes = Paths.get(args[2]);
        classes = target.resolve("classes");
        testClasses = target.resolve("test-classes");
        Files.createDirectories(classes);
        Files.createDirectories(testClasses);
        long t0 = System.currentTimeMillis();

        Path mainDir = target.resolve("aar/main"), allDir = target.resolve("aar/all");
        // Sorted and non-recursive; an absent aar/main gives an empty list, and every later step
        // then has no libraries to handle.
        List<Path> mainAars = list(mainDir, ".aar");
        // Holds file names only, so an AAR found in both aar/main and aar/all is unpacked only
        // into classes.
        Set<String> mainNames = new HashSet<>();
        for (Path p : mainAars) mainNames.add(p.getFileName().toString());

        // 1. classes
        for (Path aar : mainAars) unzipClasses(aar, classes);
        // For example, aar/all holding a.aar and t.aar with aar/main holding a.aar sends only
        // t.aar into test-classes.
        for (Path aar : list(allDir, ".aar"))
            if (!mainNames.contains(aar.getFileName().toString())) unzipClasses(aar, testClasses);

        // the class path for compile checks (build/update-excludes.py and javac by hand)
        Path jars = target.resolve("jars.classpath");
        // The classes dir comes first, then the text of jars.classpath if it is non-blank, e.g.
        // "target/classes:/x.jar" on a system whose path separator is ':'.
        String cp = classes.toString();
        if (Files.exists(jars)) {
            String j = Files.readString(jars).trim();
            if (!j.isEmpty()) cp += File.pathSeparator + j;
        }
        Files.writeString(target.resolve("classpath.txt"), cp + "\n");

        // 2. library res, consumers before their dependencies
        List<Path> ordered = orderConsumersFirst(mainAars);
        Path resRoot = target.resolve("aar-res");
        List<Path> libRes = new ArrayList<>();
        Map<Path, String> libPackage = new LinkedHashMap<>();
        for (Path aar : ordered) {
            // One directory per AAR, named after its file name without the extension, e.g. lib.aar
            // -> aar-res/lib.
            Path dir = resRoot.resolve(stem(aar));
            extractRes(aar, dir);
            // A res directory that holds only empty subdirectories is not passed to aapt.
            if (Files.isDirectory(dir.resolve("res")) && hasFiles(dir.resolve("res"))) libRes.add(dir.resolve("res"));
            // Only AARs with an R.txt get an entry; the value is null when the manifest or its
            // package attribute is missing, and such entries are skipped in step 4.
            if (Files.exists(dir.resolve("R.txt"))) libPackage.put(dir, manifestPackage(dir.resolve("AndroidManifest.xml")));
        }

        // 3. the merged manifest (app + the libraries' components and permissions), then aapt
        Path appManifest = base.resolve("src/main/AndroidManifest.xml");
        Path manifest = target.resolve("AndroidManifest.xml");
        // Library manifests in the consumers-first order, leaving out AARs that ship none.
        mergeManifest(appManifest, ordered.stream().map(a -> resRoot.resolve(stem(a)).resolve("AndroidManifest.xml"))
                .filter(Files::exists).collect(Collectors.toList()), manifest);
        Path appRes = base.resolve("src/main/res");
        Path assets = base.resolve("src/main/assets");
        Path gen = target.resolve("generated-sources/r");
        Path symbols = target.resolve("r-txt");
        // Clears the output each run so an R.java written earlier for a package no longer present
        // does not survive.
        deleteTree(gen);
        Files.createDirectories(gen);
        Files.createDirectories(symbols);
        Path apk = target.resolve(args[3] + ".ap_");
        // -m writes R.java under package directories in -J, --auto-add-overlay lets later -S
        // directories add resources instead of only overriding them, and --output-text-symbols
        // puts R.txt in r-txt for step 4.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "--no-crunch", "-M", manifest.toString(), "-I", frameworkRes.toString(),
                "-J", gen.toString(), "-F", apk.toString(), "--output-text-symbols", symbols.toString()));
        // The app's res goes before the library res, so aapt takes the app's definition first.
        if (Files.isDirectory(appRes) && hasFiles(appRes)) { cmd.add("-S"); cmd.add(appRes.toString()); }
        for (Path r : libRes) { cmd.add("-S"); cmd.add(r.toString()); }
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        // aapt writes its messages straight to this process's console.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // Any non-zero exit ends the whole build with status 1, before R classes or test config
        // are written.
        if (p.waitFor() != 0) {
            System.err.println("aapt failed");
            System.exit(1);
        }

        // 4. one R per library package
        Map<String, String> appSymbols = new HashMap<>(); // "type name" -> full R.txt line
        // An R.txt line reads like "int string app_name 0x7f0b0001"; the split limit of 4 keeps a
        // styleable array value such as "{ 0x1, 0x2 }" whole in the last field.
        for (String line : Files.readAllLines(symbols.resolve("R.txt"))) {
            String[] f = line.split(" ", 4);
            if (f.length == 4) appSymbols.put(f[1] + " " + f[2], line);
        }
        String appPackage = manifestPackage(appManifest);
        // Sorted by package name; AARs that share a package add to one key set, so they get a
        // single R.
        Map<String, Set<String>> byPackage = new TreeMap<>();
        for (Map.Entry<Path, String> e : libPackage.entrySet()) {
            // The app's own package is skipped because aapt -J has already written that R.
            if (e.getValue() == null || e.getValue().equals(appPackage)) continue;
            Set<String> keys = byPackage.computeIfAbsent(e.getValue(), k -> new LinkedHashSet<>());
            for (String line : Files.readAllLines(e.getKey().resolve("R.txt"))) {
                String[] f = line.split(" ", 4);
                // Only symbols that also appear in the app's R.txt are kept, and step 4 takes
                // their values from the app's linked table, not from the library's R.txt.
                if (f.length == 4 && appSymbols.containsKey(f[1] + " " + f[2])) keys.add(f[1] + " " + f[2]);
            }
        }
        int written = 0;
        for (Map.Entry<String, Set<String>> e : byPackage.entrySet()) {
            // A package none of whose symbols survived the link gets no R class and is not
            // counted.
            if (e.getValue().isEmpty()) continue;
            writeR(gen, e.getKey(), e.getValue(), appSymbols);
            written++;
        }

        // 5. Robolectric's test config
        Path cfg = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        Files.writeString(cfg, "android_resource_apk=" + apk + "\n"
                + "android_merged_manifest=" + manifest + "\n"
                + "android_custom_package=" + appPackage + "\n");
        System.out.println("[AndroidBuild] " + mainAars.size() + " AARs, " + libRes.size() + " res dirs, "
                + written + " library R classes, " + (System.currentTimeMillis() - t0) + " ms");
    }

    /**
     * Matches on the end of the whole path string and sorts by path, so the order does not depend
     * on the file system.
     */
    static List<Path> list(Path dir, String ext) throws IOException {
        if (!Files.isDirectory(dir)) return new ArrayList<>();
        try (Stream<Path> s = Files.list(dir)) {
            return s.filter(x -> x.toString().endsWith(ext)).sorted().collect(Collectors.toList());
        }
    }

    /**
     * Cuts at the last dot, e.g. "a.b.aar" -> "a.b"; every caller passes a name that ends in an
     * extension.
     */
    static String stem(Path p) {
        String n = p.getFileName().toString();
        return n.substring(0, n.lastIndexOf('.'));
    }

    /**
     * True only when some regular file exists anywhere below dir.
     */
    static boolean hasFiles(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) {
            return s.anyMatch(Files::isRegularFile);
        }
    }

    /**
     * Reverse path order deletes each entry before its parent directory; a missing dir is a no-op.
     */
    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
        }
    }

    // --- 1. classes ---------------------------------------------------------------------------------------------
    static void unzipClasses(Path aar, Path into) throws IOException {
        // The stamp marks the AAR as already unpacked into this tree, so reruns skip it until the
        // output directory is removed.
        Path stamp = into.resolve("META-INF/aar/" + stem(aar) + ".stamp");
        if (Files.exists(stamp)) return;
        try (ZipFile z = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(z.entries())) {
                String n = e.getName();
                // Takes classes.jar and every .jar at any depth under libs/.
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar")))
                    try (InputStream in = z.getInputStream(e)) { unzipJar(in, into); }
            }
        }
        Files.createDirectories(stamp.getParent());
        Files.writeString(stamp, "");
    }

    /**
     * zin is left open; the caller's try-with-resources closes the stream under it.
     */
    static void unzipJar(InputStream in, Path into) throws IOException {
        ZipInputStream zin = new ZipInputStream(in);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            String n = e.getName();
            // Jar manifests and signature files are skipped, and a later jar overwrites an earlier
            // jar's file of the same name.
            if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.endsWith(".SF") || n.endsWith(".RSA")) continue;
            // An entry whose normalized path falls outside into, such as "../x", is skipped.
            Path out = into.resolve(n).normalize();
            if (!out.startsWith(into)) continue;
            Files.createDirectories(out.getParent());
            // Copies only the bytes of the current entry, then the loop moves to the next one.
            Files.copy(zin, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    // --- 2. library res -----------------------------------------------------------------------------------------
    static final Pattern ID_SELF = Pattern.compile("<id(\\s[^>]*?)/>");
    static final Pattern ID_PAIR = Pattern.compile("<id(\\s[^>]*?)>\\s*</id>");
    /**
     * (?s) lets the lazy match cross lines, and it ends at the first closing tag.
     */
    static final Pattern STYLEABLE = Pattern.compile("(?s)<declare-styleable\\b.*?</declare-styleable>");
    static final Pattern ANDROID_ATTR = Pattern.compile("<attr\\b[^>]*name=\"android:[^\"]*\"[^>]*>");
    /**
     * Takes the leading whitespace too, so removing it leaves no double space.
     */
    static final Pattern FORMAT = Pattern.compile("\\s+format=\"[^\"]*\"");

    static void extractRes(Path aar, Path dir) throws IOException {
        // The stamp is written only after every entry, so an unfinished earlier extraction is
        // deleted and redone.
        Path stamp = dir.resolve(".done");
        if (Files.exists(stamp)) return;
        deleteTree(dir);
        Files.createDirectories(dir);
        try (ZipFile z = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(z.entries())) {
                String n = e.getName();
                if (e.isDirectory()) continue;
                // Of the AAR only res/, R.txt and AndroidManifest.xml are extracted.
                if (!(n.startsWith("res/") || n.equals("R.txt") || n.equals("AndroidManifest.xml"))) continue;
                Path out = dir.resolve(n).normalize();
                if (!out.startsWith(dir)) continue;
                Files.createDirectories(out.getParent());
                byte[] b;
                try (InputStream in = z.getInputStream(e)) { b = in.readAllBytes(); }
                // Only XML under res/ is decoded, as UTF-8, and rewritten; images and other files
                // are copied byte for byte.
                if (n.startsWith("res/") && n.endsWith(".xml")) b = rewrite(n, new String(b, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
                Files.write(out, b);
            }
        }
        Files.writeString(stamp, "");
    }

    static String rewrite(String name, String xml) {
        String folder = name.split("/")[1];
        if (folder.equals("values") || folder.startsWith("values-")) {
            // 1. <id name="x"/> -> <item type="id" name="x"/>
            xml = ID_SELF.matcher(xml).replaceAll(m -> Matcher.quoteReplacement("<item type=\"id\"" + m.group(1) + "/>"));
            // E.g. <id name="a"></id> becomes <item type="id" name="a"/>.
            xml = ID_PAIR.matcher(xml).replaceAll(m -> Matcher.quoteReplacement("<item type=\"id\"" + m.group(1) + "/>"));
            // 2. in a declare-styleable, <attr format=".." name="android:x"/> loses its format
            xml = STYLEABLE.matcher(xml).replaceAll(m -> Matcher.quoteReplacement(
                    ANDROID_ATTR.matcher(m.group()).replaceAll(a -> Matcher.quoteReplacement(FORMAT.matcher(a.group()).replaceAll("")))));
            return xml;
        }
        // 3. other XML: "@id/ -> "@+id/
        return xml.replace("\"@id/", "\"@+id/");
    }

    /**
     * Returns the first manifest tag's package, or null when the file or the attribute is missing.
     */
    static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) return null;
        Matcher m = Pattern.compile("<manifest\\b[^>]*?\\bpackage=\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    // Order: every library before the libraries it depends on (aapt v1 takes the first match).
    static List<Path> orderConsumersFirst(List<Path> aars) throws IOException {
        // Maps group:artifact, read from the AAR's pom, to the AAR; with no pom or no artifactId
        // the key falls back to the file stem.
        Map<String, Path> byGa = new LinkedHashMap<>();
        Map<Path, List<String>> deps = new HashMap<>();
        for (Path aar : aars) {
            // The pom is the AAR's sibling with the same stem, e.g. lib.aar -> lib.pom.
            Path pom = aar.resolveSibling(stem(aar) + ".pom");
            String ga = stem(aar);
            List<String> d = new ArrayList<>();
            if (Files.exists(pom)) {
                // Comments go first so that commented-out tags are never matched.
                String x = Files.readString(pom).replaceAll("(?s)<!--.*?-->", "");
                // Without parent and dependencyManagement, their groupId and dependency entries
                // cannot be taken for the project's own.
                String noParent = x.replaceAll("(?s)<parent>.*?</parent>", "")
                        .replaceAll("(?s)<dependencyManagement>.*?</dependencyManagement>", "");
                // The text before the first dependencies tag holds the project's own groupId and
                // artifactId.
                String head = noParent.replaceAll("(?s)<dependencies>.*", "");
                Matcher g = Pattern.compile("<groupId>([^<]+)</groupId>").matcher(head);
                Matcher a = Pattern.compile("<artifactId>([^<]+)</artifactId>").matcher(head);
                String group = g.find() ? g.group(1).trim() : "";
                // A pom with no groupId of its own takes the parent's.
                if (group.isEmpty()) {
                    Matcher pg = Pattern.compile("(?s)<parent>.*?<groupId>([^<]+)</groupId>").matcher(x);
                    if (pg.find()) group = pg.group(1).trim();
                }
                if (a.find()) ga = group + ":" + a.group(1).trim();
                // Collects every dependency block whatever its scope; entries that match no AAR in
                // this list are ignored in visit.
                Matcher dm = Pattern.compile("(?s)<dependency>.*?<groupId>([^<]+)</groupId>.*?<artifactId>([^<]+)</artifactId>.*?</dependency>")
                        .matcher(noParent);
                while (dm.find()) d.add(dm.group(1).trim() + ":" + dm.group(2).trim());
            }
            byGa.put(ga, aar);
            deps.put(aar, d);
        }
        // Depth-first post-order puts each dependency before its consumers, so reversing it gives
        // consumers first; e.g. A depends on B: visit A -> visit B -> post [B, A] -> reversed [A,
        // B].
        List<Path> post = new ArrayList<>();
        Set<Path> seen = new HashSet<>();
        // Starting from the sorted list makes the order the same on every run.
        for (Path aar : aars) visit(aar, byGa, deps, seen, post);
        Collections.reverse(post);
        return post;
    }

    static void visit(Path aar, Map<String, Path> byGa, Map<Path, List<String>> deps, Set<Path> seen, List<Path> post) {
        // Marking on entry stops cycles; AARs in a cycle keep the order in which they were
        // reached.
        if (!seen.add(aar)) return;
        for (String d : deps.get(aar)) {
            Path dep = byGa.get(d);
            if (dep != null) visit(dep, byGa, deps, seen, post);
        }
        post.add(aar);
    }

    // --- 3. manifest merge: a simple form of the Android manifest merger -------------------------------------------
    // The app's manifest wins; from each library (consumers first) come the permissions, features, queries and the
    // application's components and meta-data that the app does not declare itself; a component several libraries
    // declare (androidx.startup's InitializationProvider) gets the children of all. ${applicationId} = app package.
    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    /**
     * Copied from a library only when the app manifest has no element of the same tag and
     * android:name.
     */
    static final Set<String> TOP = Set.of("uses-permission", "uses-permission-sdk-23", "uses-feature");
    /**
     * The only application children that are merged; any other child of a library's application is
     * dropped.
     */
    static final Set<String> APP = Set.of("activity", "activity-alias", "service", "receiver", "provider", "meta-data",
            "uses-library");

    static void mergeManifest(Path app, List<Path> libs, Path out) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        Document doc = f.newDocumentBuilder().parse(app.toFile());
        Element root = doc.getDocumentElement();
        // Used as the value of ${applicationId}; DOM gives "" when the app manifest has no package
        // attribute.
        String pkg = root.getAttribute("package");
        Element application = child(root, "application");
        // An application element is appended if the app has none, so library components always
        // have a parent and top-level imports have an element to go before.
        if (application == null) {
            application = doc.createElement("application");
            root.appendChild(application);
        }
        for (Path lib : libs) {
            // The placeholder is replaced in the raw text before parsing, so it is replaced in
            // attributes and text alike.
            String text = Files.readString(lib).replace("${applicationId}", pkg);
            Element lroot = f.newDocumentBuilder().parse(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)))
                    .getDocumentElement();
            for (Element e : children(lroot)) {
                String tag = e.getTagName();
                if (TOP.contains(tag)) {
                    // Inserting before application keeps the top-level elements ahead of it in the
                    // output.
                    if (find(root, tag, name(e)) == null) root.insertBefore(doc.importNode(e, true), application);
                } else if (tag.equals("queries")) {
                    Element q = child(root, "queries");
                    if (q == null) {
                        q = doc.createElement("queries");
                        root.insertBefore(q, application);
                    }
                    // Every library's queries children are appended into one queries element, with
                    // no duplicate check.
                    for (Element c : children(e)) q.appendChild(doc.importNode(c, true));
                } else if (tag.equals("application")) {
                    for (Element c : children(e)) {
                        if (!APP.contains(c.getTagName())) continue;
                        Element have = find(application, c.getTagName(), name(c));
                        if (have == null) application.appendChild(doc.importNode(c, true));
                        else for (Element cc : children(c))
                            if (find(have, cc.getTagName(), name(cc)) == null || name(cc).isEmpty())
                                have.appendChild(doc.importNode(cc, true));
                    }
                }
            }
        }
        // Runs after the merge so that imported library nodes lose their tools attributes too.
        strip(root);
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.INDENT, "yes");
        Files.createDirectories(out.getParent());
        t.transform(new DOMSource(doc), new StreamResult(out.toFile()));
    }

    // drops the manifest-merger (tools:) attributes, which aapt does not know
    static void strip(Element e) {
        org.w3c.dom.NamedNodeMap a = e.getAttributes();
        // Goes backwards because removing an attribute shifts the later indexes of the map.
        for (int i = a.getLength() - 1; i >= 0; i--) {
            Node n = a.item(i);
            // Removes attributes in the tools namespace and the xmlns:tools declaration itself.
            if ("http://schemas.android.com/tools".equals(n.getNamespaceURI())
                    || ("http://www.w3.org/2000/xmlns/".equals(n.getNamespaceURI()) && "tools".equals(n.getLocalName())))
                e.removeAttributeNode((org.w3c.dom.Attr) n);
        }
        for (Element c : children(e)) strip(c);
    }

    static String name(Element e) {
        // DOM gives "" when there is no android:name, so two unnamed elements of one tag count as
        // a match in find.
        return e.getAttributeNS(ANDROID_NS, "name");
    }

    static List<Element> children(Element e) {
        List<Element> out = new ArrayList<>();
        NodeList l = e.getChildNodes();
        // Text and comment nodes are skipped.
        for (int i = 0; i < l.getLength(); i++) if (l.item(i) instanceof Element) out.add((Element) l.item(i));
        return out;
    }

    static Element child(Element e, String tag) {
        for (Element c : children(e)) if (c.getTagName().equals(tag)) return c;
        return null;
    }

    /**
     * Returns the first child with this tag and android:name, or null.
     */
    static Element find(Element parent, String tag, String name) {
        for (Element c : children(parent)) if (c.getTagName().equals(tag) && name(c).equals(name)) return c;
        return null;
    }

    // --- 4. library R -------------------------------------------------------------------------------------------
    static void writeR(Path gen, String pkg, Set<String> keys, Map<String, String> appSymbols) throws IOException {
        // A TreeMap sorts the inner classes by type name; inside a type, fields keep the order of
        // the library's R.txt.
        Map<String, List<String>> byType = new TreeMap<>();
        for (String k : keys) {
            // f[0] is "int" or "int[]", f[1] the type, f[2] the field name, f[3] the value from
            // the app's R.txt.
            String[] f = appSymbols.get(k).split(" ", 4);
            // E.g. "int[] styleable Foo { 0x7f010001, 0x7f010002 }" becomes "public static final
            // int[] Foo = {0x7f010001,0x7f010002};".
            String decl = f[0].equals("int[]")
                    ? "public static final int[] " + f[2] + " = " + f[3].replace(" ", "") + ";"
                    : "public static final int " + f[2] + " = " + f[3] + ";";
            byType.computeIfAbsent(f[1], t -> new ArrayList<>()).add(decl);
        }
        StringBuilder sb = new StringBuilder("/* Generated by build/AndroidBuild.java: the symbols of this library, app values. */\n");
        sb.append("package ").append(pkg).append(";\n\npublic final class R {\n");
        for (Map.Entry<String, List<String>> e : byType.entrySet()) {
            sb.append("  public static final class ").append(e.getKey()).append(" {\n");
            for (String d : e.getValue()) sb.append("    ").append(d).append('\n');
            sb.append("  }\n");
        }
        sb.append("}\n");
        // E.g. package a.b.c -> generated-sources/r/a/b/c/R.java.
        Path out = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(out.getParent());
        Files.writeString(out, sb.toString());
    }
}
