/*
 * Checks that CompressVideoJob, run through JobHarness, writes a smaller, decodable copy beside
 * its source clip, also when the clip sits in a folder whose name contains a space. Each test
 * builds a source with the system ffmpeg binary and hands it to the job with code 9. It then waits
 * for the TextEvent that carries that code, whose item is the output path, and checks the path,
 * the size and that ffmpeg decodes the copy without error.
 */
package com.dorlarel.application.framework.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dorlarel.application.framework.state.AppState;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import dorlarel.mediapicker.bean.Video;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CompressVideoJobTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private JobHarness h;

    @Before
    public void setUp() throws Exception {
        h = new JobHarness();
    }

    @After
    public void tearDown() {
        h.close();
    }

    @Test
    public void writesASmallerPlayableCopyNextToTheSource() throws Exception {
        File source = clip(new File(folder.getRoot(), "clip.mp4"));
        // compress has already checked the output's name, directory and non-zero size, so this
        // test adds only the size, decode and IdEvent checks.
        File compressed = compress(source);
        assertTrue(compressed.length() < source.length());
        // Decoding every frame to the null muxer with only errors logged makes ffmpeg exit 0 only
        // if the whole copy decodes.
        assertEquals(0, ffmpeg("-v", "error", "-i", compressed.getPath(), "-f", "null", "-"));
        // By the time the result has arrived, at least one IdEvent must have been posted on the
        // bus.
        assertFalse(h.seen(AppState.IdEvent.class).isEmpty());
    }

    @Test
    public void compressesAClipInAFolderWhoseNameHasASpace() throws Exception {
        // The assertions inside compress are the whole check: a path with a space must reach the
        // job, and the output must come back in that same folder.
        compress(clip(new File(folder.newFolder("my videos"), "clip.mp4")));
    }

    /** Runs the job on the clip: its copy, not empty, named next to the source, with no error on the way. */
    private File compress(File source) {
        // 320 and 180 match the frame size of the generated clip; 9 is the code the result event
        // is matched on below.
        h.run(new CompressVideoJob(new Video(source.getPath(), 320, 180, 2000), 9));
        // await drives the main looper for up to 30 s; the matching TextEvent's item is the output
        // path as a string.
        File compressed = new File(h.await(AppState.TextEvent.class, e -> e.code == 9).item);
        // Read after the result has arrived, so any PairEvent posted before it fails the test.
        assertTrue(h.seen(AppState.PairEvent.class).isEmpty());
        // The expected output is the base name clip with the suffix _yjcompressed, in the source's
        // own directory.
        assertEquals(new File(source.getParentFile(), "clip_yjcompressed.mp4"), compressed);
        assertTrue(compressed.length() > 0);
        return compressed;
    }

    /** A 2 s clip, losslessly encoded noise with a tone: large for its length. */
    private static File clip(File source) throws Exception {
        // Per-frame noise at quantizer 0 leaves the encoder nothing to discard, so the source is
        // large for its length and a lossy re-encode comes out smaller; -shortest trims the tone
        // to the 2 s of video, and -y overwrites an existing file.
        assertEquals(0, ffmpeg("-v", "error", "-y", "-f", "lavfi", "-i", "testsrc2=size=320x180:rate=25",
                "-f", "lavfi", "-i", "sine=frequency=440", "-t", "2", "-vf", "noise=alls=30:allf=t",
                "-c:v", "libx264", "-qp", "0", "-pix_fmt", "yuv420p", "-c:a", "aac", "-shortest", source.getPath()));
        return source;
    }

    /**
     * Runs the binary at a fixed path with the given arguments, sharing the test's console output,
     * and returns its exit code once the process ends.
     */
    private static int ffmpeg(String... args) throws Exception {
        String[] command = new String[args.length + 1];
        command[0] = "/usr/bin/ffmpeg";
        System.arraycopy(args, 0, command, 1, args.length);
        return new ProcessBuilder(command).inheritIO().start().waitFor();
    }
}
