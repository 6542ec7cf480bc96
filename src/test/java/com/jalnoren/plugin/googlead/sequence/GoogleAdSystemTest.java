/*
 * Exercises the Google ad sequence manager and ad system under Robolectric. The first test creates
 * a fresh manager singleton by clearing its static field. It then checks that frames advance, that
 * the position is written to a keychain file and read back, and that older data is ignored while
 * newer data restarts the sequence. The second test first shows that turning the switch off blocks
 * ad ids and saving. With the switch on, it follows one ad from being shown, through a saved JSON
 * file for position 19 and a reload, to a click and a close, each of which moves the sequence.
 */
package com.jalnoren.plugin.googlead.sequence;

import static com.jalnoren.plugin.googlead.ad.GoogleAdFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.jalnoren.bean.GoogleAdDetailBean;
import com.jalnoren.bean.GoogleDataBean;
import com.jalnoren.plugins.pao.GoogleAdPao;
import com.jalnoren.utils.KeyChainUtil;
import com.jalnoren.utils.PathUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GoogleAdSystemTest {
    /**
     * JSON fragment appended to IMG inside ad(...). It adds updateTime 100 and two frames, f1 and
     * f2, so the sequence can move from img/f1.png to img/f2.png.
     */
    private static final String FRAMES = ",'updateTime':'100','imageList':[{'id':'f1','image':'img/f1.png'},{'id':'f2','image':'img/f2.png'}]";

    /** A new manager, as after a restart, once it has read its files in the background. */
    private static AdSequenceManager restart() throws Exception {
        // Clearing the static instance field makes getInstance build a new manager. The fixed 300
        // ms pause gives its background file read time to finish before any assertion reads from
        // it.
        Field instance = AdSequenceManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        AdSequenceManager manager = AdSequenceManager.getInstance();
        Thread.sleep(300);
        return manager;
    }

    /**
     * Builds one detail bean for app key com.seq. For example, seq("100", "a1", "a2") gives frames
     * seq/a1.png and seq/a2.png. Single quotes are turned into double quotes before Gson parses
     * the text.
     */
    private static List<GoogleAdDetailBean> seq(String time, String f1, String f2) {
        return Collections.singletonList(new Gson().fromJson(("{'appKey':'com.seq','image':'seq/main.png','updateTime':'" + time
                + "','imageList':[{'id':'" + f1 + "','image':'seq/" + f1 + ".png'},{'id':'" + f2 + "','image':'seq/" + f2 + ".png'}]}")
                .replace('\'', '"'), GoogleAdDetailBean.class));
    }

    @Test
    public void sequenceAdvancesUpdatesAndSurvivesRestart() throws Exception {
        AdSequenceManager manager = restart();
        manager.addDetails(seq("100", "a1", "a2"), AdSequenceManager.NORMAL_TYPE);
        assertEquals("seq/a1.png", manager.getImageUrl("com.seq", 0));
        // Preloading position 19 moves com.seq one frame on, from a1 to a2, which is what the next
        // assertion reads.
        GoogleAdPao.preLoad("19", "com.seq");
        assertEquals("seq/a2.png", manager.getImageUrl("com.seq", 0));
        // getSeqId maps a frame's local path back to the frame id.
        assertEquals("a2", GoogleAdPao.getSeqId("com.seq", GoogleAdPao.getSeqPath("com.seq") + "/a2.png", "19"));
        // Waits until the keychain file for position 0 holds com.seq, so the restart reads the
        // advanced state rather than racing the write.
        waitFor(() -> KeyChainUtil.get().readKeyChainFile(manager.getKeyChainPath(0)).containsKey("com.seq"));
        AdSequenceManager again = restart();
        assertEquals("seq/a2.png", again.getImageUrl("com.seq", 0));
        // Older data is ignored, newer data restarts the sequence; past the last frame it starts over.
        again.addDetails(seq("50", "b1", "b2"), 0);
        // updateTime 50 is older than the stored 100, so the manager keeps a2.
        assertEquals("seq/a2.png", again.getImageUrl("com.seq", 0));
        // updateTime 200 is newer, so the sequence is replaced and starts at c1.
        again.addDetails(seq("200", "c1", "c2"), 0);
        assertEquals("seq/c1.png", again.getImageUrl("com.seq", 0));
        // Two frames: the first increase gives c2, and the second wraps back to c1.
        again.increaseSeq("com.seq", 0);
        again.increaseSeq("com.seq", 0);
        assertEquals("seq/c1.png", again.getImageUrl("com.seq", 0));
    }

    @Test
    public void dispatchesByPositionAndSwitch() throws Exception {
        GoogleAdSystem system = GoogleAdSystem.getInstance();
        GoogleDataBean data = data(ad("s1", "com.sys", IMG + FRAMES));
        // The file that showAd writes for position 19. It sits under bb_data/wallad/0/ and is
        // named by buildAdKey("19").
        File saved = new File(PathUtil.getSelfPath() + "/bb_data/wallad/0/" + system.buildAdKey("19") + ".json");
        // With the switch off, no ad id is returned and showAd saves nothing. The 300 ms pause
        // gives any background write a chance to appear before its absence is checked.
        config(false);
        assertEquals("", system.getAdIdByType("19"));
        system.showAd(data, "19");
        Thread.sleep(300);
        assertFalse(saved.exists());

        config(true);
        // With the switch on, the id for each position is buildAdKey of that position.
        assertEquals(system.buildAdKey("4"), system.getAdIdByType("4"));
        assertEquals(system.buildAdKey("19"), system.getAdIdByType("19"));
        // Writes an f1.png frame file under bb_zmt/seq for each app key, so a local frame exists
        // for both ads used below.
        for (String appKey : new String[]{"com.sys", "com.sys2"}) {
            write(new File(PathUtil.getSelfPath() + "/bb_zmt/seq/" + appKey + "/f1.png"), "png");
        }
        system.showAd(data, "19");
        waitFor(() -> saved.length() > 0);
        assertTrue(GoogleAdPao.getADData("19").contains("com.sys"));
        // "0" reloads the saved file of both positions.
        Thread.sleep(100);
        // Overwrites the saved file by hand with an ad for com.sys2 with id s2.
        // dispatchAdType("0") should then pick up this content.
        write(saved, "{'common':[" + ad("s2", "com.sys2", IMG + FRAMES) + "]}");
        system.dispatchAdType("0");
        assertTrue(GoogleAdPao.getADData("19").contains("com.sys2"));

        // The click id joins selfad, the position and the ad id. The click must log "com.sys2 f1"
        // under Analytics and set the sequence to frame f1.
        system.onAdClicked("selfad_19_s2", "f1", "");
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(l -> l.msg.contains("com.sys2 f1")));
        AdSequenceManager sequence = AdSequenceManager.getInstance();
        waitFor(() -> "img/f1.png".equals(sequence.getImageUrl("com.sys2", 0)));
        // Closing position 19 moves com.sys2 from f1 to f2.
        system.onAdClosed("19", "ids2");
        assertEquals("img/f2.png", sequence.getImageUrl("com.sys2", 0));
    }
}
