package com.cydator.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cydator.config.LoaderConfig;
import com.cydator.floatmenu.FloatMenuState;
import com.cydator.sdk.server.model.GetTokenResultDto;
import com.cydator.speed.IconLoader;
import com.cydator.standin.SignInServer;

import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

public class IconLoadersTest extends SessionTestBase {

    // the second icon has no URL, the third a URL the service does not know (404)
    private static final String[] SERVED = {"speedMarkIcon", null, null, "toolsTitleIcon",
            "smallWindowTitleIcon", "screenTitleIcon"};

    @Test
    public void bothLoadersStoreSixFilesInOrderAndRunNextOnce() throws Exception {
        JSONObject json = new JSONObject();
        for (int i = 0; i < 6; i++) {
            if (i != 1) {
                // Keys come from SignInServer.ICONS by slot index. Slot 1 is skipped entirely, and
                // slot 2 asks for /icon/nosuch.png.
                json.put(SignInServer.ICONS[i], server.url() + "/icon/" + (i == 2 ? "nosuch" : SERVED[i]) + ".png");
            }
        }
        GetTokenResultDto.Data data = new GetTokenResultDto.Data(json);
        FloatMenuState s = new FloatMenuState();
        LoaderConfig c = new LoaderConfig();
        // runs[0] counts IconLoader's callback and runs[1] counts IconBundleLoader's.
        int[] runs = new int[2];
        IconLoader.loadSpeedMarkIcon(app, data, s, () -> runs[0]++);
        IconBundleLoader.loadSpeedMarkIcon(app, data, c, () -> runs[1]++);
        // After both callbacks have run, the extra sleep and idle give a second call time to show
        // up before each count is checked to be exactly one.
        await(() -> runs[0] + runs[1] == 2, 250);
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new int[]{1, 1}, runs);
        assertIcons(s.speedMarkIconFile, s.speedTitleIconFile, s.clicksTitleIconFile,
                s.toolsTitleIconFile, s.smallWindowTitleIconFile, s.screenTitleIconFile);
        assertIcons(c.speedMarkIcon, c.speedTitleIcon, c.clicksTitleIcon,
                c.toolsTitleIcon, c.smallWindowTitleIcon, c.screenTitleIcon);
    }

    /**
     * Files come in the same order as SERVED. A null name there means the file must be null;
     * otherwise its content must equal the server's bytes for that name.
     */
    private static void assertIcons(File... files) throws Exception {
        for (int i = 0; i < 6; i++) {
            if (SERVED[i] == null) {
                assertNull(files[i]);
            } else {
                assertArrayEquals(SignInServer.icon(SERVED[i]), Files.readAllBytes(files[i].toPath()));
            }
        }
    }
}
