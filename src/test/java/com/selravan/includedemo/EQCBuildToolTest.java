/*
 * Runs EQCBuildTool as a separate JVM inside a temporary working directory and checks the R class
 * it writes. The generated R.java is first placed at the tool's source path under that directory.
 * The tool then runs with the build's compiled classes on its classpath and must exit with 0. The
 * copy must be in the kids package, keep no trace of the original package, and declare its ints
 * without final.
 */
package com.selravan.includedemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class EQCBuildToolTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void copiesTheGeneratedRIntoTheKidsPackageWithoutFinal() throws Exception {
        File work = folder.getRoot();
        // This path is relative to the build's working directory, so R.java must already have been
        // generated there when the test runs.
        File generated = new File("target/generated-sources/r/com/juzi/secondwatch/R.java");
        Files.copy(generated.toPath(), new File(work, EQCBuildTool.PROJECT_PATH + EQCBuildTool.GEN_R_PATH).toPath());
        // directory(work) makes the tool resolve PROJECT_PATH against the temporary folder, and
        // inheritIO shows its output in the test log.
        Process tool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
                new File("target/classes").getAbsolutePath(), EQCBuildTool.class.getName())
                .directory(work).inheritIO().start();
        assertEquals(0, tool.waitFor());

        String copy = new String(Files.readAllBytes(new File(work, EQCBuildTool.PROJECT_PATH + EQCBuildTool.EQC_R_PATH).toPath()),
                StandardCharsets.UTF_8);
        assertTrue(copy.contains("package com.selravan.kids;"));
        assertFalse(copy.contains("package com.juzi.secondwatch"));
        assertFalse(copy.contains("public static final int"));
        assertTrue(copy.contains("public static int activity_first="));
    }
}
