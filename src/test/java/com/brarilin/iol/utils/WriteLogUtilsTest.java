package com.brarilin.iol.utils;

import com.dorraria.ykcs.stub.server.IolHandler;
import com.dorraria.ykcs.stub.server.StandInServerRule;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import static com.dorraria.ykcs.StartSupport.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Diagnostic logs: every line goes to the local log, IM connection errors are uploaded too. */
@RunWith(RobolectricTestRunner.class)
public class WriteLogUtilsTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Test
    public void everyLineIsKeptLocallyAndAnImConnectionErrorIsUploaded() throws Exception {
        // This line has no IM_log marker, so it must appear only in the local file.
        WriteLogUtils.writeLog("获取getTwilioToken成功");
        WriteLogUtils.writeLog("IM_log connectionClosedOnError: stream closed");

        List<JsonObject> uploaded = server.store().list(IolHandler.UPLOADED_LOGS);
        // The upload happens off the test thread, so waitFor idles the main looper for up to 10
        // seconds until the list returned by the store has an entry.
        waitFor(() -> !uploaded.isEmpty());
        String log = uploaded.get(0).get("log").getAsString();
        assertTrue(log, log.contains("IM_log connectionClosedOnError: stream closed"));
        // The first uploaded entry carries the error alone, not the earlier token line.
        assertFalse(log, log.contains("getTwilioToken"));

        // the log file's path is fixed when WriteLogUtils is first used in the process
        Field path = WriteLogUtils.class.getDeclaredField("FILEPATH");
        // FILEPATH is a private static field, so reflection needs setAccessible, and get(null)
        // reads it without an instance.
        path.setAccessible(true);
        String local = new String(Files.readAllBytes(new File((String) path.get(null)).toPath()), "UTF-8");
        assertTrue(local, local.contains("获取getTwilioToken成功") && local.contains("stream closed"));
    }
}
