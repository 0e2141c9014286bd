/*
 * Checks the app's resources against the source tree read from disk. One test inflates every
 * layout file under src/main/res/layout with the app theme and records the root cause of each
 * failure. The other scans the built sources for numeric resource id literals and infers from the
 * text just before each literal how the code uses it. It then checks that both the id's type byte
 * and the type that Resources reports match that use. Both tests gather their failures into one
 * string, so a single run lists every problem.
 */
package com.branelor.textonphoto2.tepho_textonphoto2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    /**
     * The theme wrapper lets layouts that refer to theme attributes resolve them as they would
     * inside the app.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    /** Every layout file of the app inflates with the app's theme: view classes and attributes exist. */
    @Test
    public void everyLayoutInflates() throws Exception {
        File[] files = new File("src/main/res/layout").listFiles((dir, name) -> name.endsWith(".xml"));
        List<String> failures = new ArrayList<>();
        for (File file : files) {
            String name = file.getName().replace(".xml", "");
            // The layout id is looked up by reflection on R.layout, with the file name minus its
            // extension as the field name.
            int id = R.layout.class.getField(name).getInt(null);
            try {
                LayoutInflater.from(context).inflate(id, new FrameLayout(context), false);
            } catch (Throwable e) {
                Throwable cause = e;
                while (cause.getCause() != null) cause = cause.getCause();
                failures.add(name + ": " + cause);
            }
        }
        assertTrue(files.length > 0);
        // Comparing against an empty string makes a failing assert print all of the collected
        // failures at once.
        assertEquals("layouts that do not inflate", "", String.join("\n", failures));
    }

    /** Each numeric resource id written in the code is a resource of the kind the code uses it as. */
    @Test
    public void numericIdsResolveToTheTypeTheCodeUses() throws IOException {
        // Each row pairs a regex for the text before the literal with the resource type that use
        // implies. Rows are tried in order and the first match wins, so findViewById( or a case
        // label means id.
        String[][] uses = {
                {"inflate\\([^,]*$", "layout"},
                {"(findViewById\\(|case )$", "id"},
                {"getDimension\\($", "dimen"},
                {"getColor\\($", "color"},
                {"(setImageResource\\(|new ShapeItem\\(.*, )$", "drawable"},
                {"new ShapeData\\($", "raw"},
                {"(getString\\(|setMessage\\(|Button\\()$", "string"},
        };
        // The expected type byte, bits 16 to 23 of the id, for each resource type.
        String[] typeBytes = {"color:6", "dimen:7", "drawable:8", "id:10", "layout:13", "raw:17", "string:18"};
        Resources resources = context.getResources();
        Pattern literal = Pattern.compile("\\b2131\\d{6}\\b");
        int checked = 0;
        List<String> failures = new ArrayList<>();
        for (Path source : compiledSources()) {
            String code = Files.readString(source)
                    .replaceAll("(?s)/\\*.*?\\*/", "")
                    .replaceAll("(?<![:\"])//[^\n]*", "");
            for (String line : code.split("\n")) {
                Matcher m = literal.matcher(line);
                while (m.find()) {
                    int id = Integer.parseInt(m.group());
                    // Spaces between an open parenthesis and the literal are dropped, so
                    // getString(  followed by the literal still matches the getString( rule.
                    String before = line.substring(0, m.start()).replaceAll("\\(\\s+$", "(");
                    String use = null;
                    for (String[] u : uses) {
                        if (Pattern.compile(u[0]).matcher(before).find()) {
                            use = u[1];
                            break;
                        }
                    }
                    String where = source.getFileName() + " " + m.group();
                    if (use == null) {
                        failures.add(where + ": use not recognised in: " + line.trim());
                        continue;
                    }
                    for (String tb : typeBytes) {
                        // The type byte is read as (id >> 16) & 0xff; for example, an id used as a
                        // layout must have 13 there.
                        if (tb.startsWith(use + ":") && (id >> 16 & 0xff) != Integer.parseInt(tb.substring(use.length() + 1))) {
                            failures.add(where + ": type byte is not the one of " + use);
                        }
                    }
                    try {
                        String type = resources.getResourceTypeName(id);
                        if (!type.equals(use)) failures.add(where + ": is a " + type + ", used as " + use);
                    } catch (Resources.NotFoundException e) {
                        failures.add(where + ": no such resource, used as " + use);
                    }
                    checked++;
                }
            }
        }
        // Guards against the scan passing because it found nothing.
        assertTrue(checked > 0);
        assertEquals("numeric ids", "", String.join("\n", failures));
    }

    /** The sources under src/main/java, less the files that pom.xml leaves out of the build for good
     *  (the excludes before its "Not compiling yet" list, if it still has one). */
    private static List<Path> compiledSources() throws IOException {
        String pom = Files.readString(Paths.get("pom.xml"));
        int notYet = pom.indexOf("Not compiling yet");
        // Only the part of pom.xml before the marker is searched, so excludes listed after it do
        // not remove files from the scan.
        String permanent = notYet < 0 ? pom : pom.substring(0, notYet);
        List<String> excludes = new ArrayList<>();
        Matcher m = Pattern.compile("<exclude>([^<]*)</exclude>").matcher(permanent);
        while (m.find()) excludes.add(m.group(1));
        Path root = Paths.get("src/main/java");
        try (Stream<Path> walk = Files.walk(root)) {
            return walk.filter(p -> p.toString().endsWith(".java"))
                    .filter(p -> {
                        String rel = root.relativize(p).toString().replace(File.separatorChar, '/');
                        return excludes.stream().noneMatch(e -> e.endsWith("/**")
                                ? rel.startsWith(e.substring(0, e.length() - 2)) : rel.equals(e));
                    })
                    .collect(Collectors.toList());
        }
    }
}
