package com.teltavia.cq.versions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import org.junit.Test;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The build holds the whole first commit: every source file of the repository's first commit is a class of the
 * build (NewListFragement's parts .2-.9 are merged into NewListFragement), except the files the README names as
 * left out, which are exactly the pom's compiler excludes.
 */
public class FirstCommitInBuildTest {

    /** README, "Left out of the build". */
    private static final List<String> LEFT_OUT = Arrays.asList(
            "com/teltavia/cq/dialog/GalleryDialog.java",
            "com/teltavia/cq/dialog/GalleryDialogManager.java",
            "com/teltavia/cq/dialog/MemorizerControl.java");

    @Test
    public void everyFirstCommitClassIsBuilt() throws Exception {
        List<String> files = git("ls-tree", "-r", "--name-only", git("rev-list", "--max-parents=0", "HEAD").get(0));
        List<String> missing = new ArrayList<>();
        int n = 0;
        for (String f : files) {
            if (!f.startsWith("src/main/java/") || !f.endsWith(".java")) {
                continue;
            }
            String rel = f.substring("src/main/java/".length());
            if (LEFT_OUT.contains(rel)) {
                continue;
            }
            String name = rel.replaceAll("(\\.\\d+)?\\.java$", "").replace('/', '.');
            try {
                Class.forName(name, false, getClass().getClassLoader());
                n++;
            } catch (ClassNotFoundException | LinkageError e) {
                missing.add(name);
            }
        }
        assertEquals("first-commit classes not in the build", new ArrayList<String>(), missing);
        assertTrue(n > 200);

        TreeSet<String> excludes = new TreeSet<>();
        Matcher m = Pattern.compile("<exclude>([^<]+\\.java)</exclude>")
                .matcher(new String(Files.readAllBytes(new File("pom.xml").toPath()), StandardCharsets.UTF_8));
        while (m.find()) {
            excludes.add(m.group(1));
        }
        assertEquals(new TreeSet<>(LEFT_OUT), excludes);
    }

    /** Output lines of a git command in the project directory; the test is skipped where there is no git history. */
    private static List<String> git(String... args) throws Exception {
        List<String> cmd = new ArrayList<>(Arrays.asList("git", "-C", new File(".").getAbsolutePath()));
        cmd.addAll(Arrays.asList(args));
        List<String> out = new ArrayList<>();
        Process p;
        try {
            p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        } catch (java.io.IOException e) {
            assumeTrue("no git", false);
            return out;
        }
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
            for (String l; (l = r.readLine()) != null; ) {
                out.add(l);
            }
        }
        assumeTrue("no git history", p.waitFor() == 0 && !out.isEmpty());
        return out;
    }
}
