/*
 * Checks that UploadFileTask resumes a partly uploaded file. Before running the task, the test
 * registers the file with the server itself and stores a marker block 0 under the returned FileId.
 * The task must then send only the blocks that follow, so the stored file is the marker followed
 * by the real bytes from block 1 on. A zero-length file makes the task answer null.
 */
package com.raltetix.news.zunyirb.interaction;

import com.google.gson.JsonParser;
import com.obdedex.lib.communication.http.HttpRequester;
import com.raltetix.news.zunyirb.Backend;
import com.raltetix.news.zunyirb.task.UploadFileTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.Random;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

/** Job 5: UploadFileTask goes on from the block the file service asks for; a bad block size stops it. */
@RunWith(RobolectricTestRunner.class)
public class UploadFileTaskTest {
    private static final String URL = "http://files.news-app.example:9008/api/FileService/FileUpload?format=xml";
    /**
     * With 64 KiB blocks the test file of BLOCK*2+100 = 131,172 bytes spans three blocks: 65,536,
     * 65,536 and 100 bytes.
     */
    private static final int BLOCK = 64 * 1024;

    @Test
    public void resumesFromServersBlockAndStopsOnBadBlockSize() throws Exception {
        Backend.server();
        File file = File.createTempFile("video", ".mp4");
        byte[] bytes = new byte[BLOCK * 2 + 100];
        // A fixed seed of 7 gives the same random content on every run.
        new Random(7).nextBytes(bytes);
        Files.write(file.toPath(), bytes);
        // A broken-off earlier upload already stored block 0 (marked here with other bytes).
        HttpRequester http = new HttpRequester(RuntimeEnvironment.getApplication(), 1);
        // OperationType 1 registers the file by name and size, and the reply's Data.FileId names
        // it in later requests.
        String id = JsonParser.parseString(http.request(URL, "{\"OperationType\":1,\"FileName\":\"" + file.getName()
                + "\",\"FileSize\":" + bytes.length + "}")).getAsJsonObject().getAsJsonObject("Data").get("FileId").getAsString();
        byte[] marker = new byte[BLOCK];
        Arrays.fill(marker, (byte) 'X');
        // OperationType 3 stores block 0 as all 'X' bytes, Base64-encoded in Data, so a re-sent
        // block 0 would show up as different bytes.
        http.request(URL, "{\"OperationType\":3,\"FileId\":\"" + id + "\",\"BlockIndex\":0,\"Data\":\"" + Base64.getEncoder().encodeToString(marker) + "\"}");

        // execute(...).get() blocks until the task ends and gives the URL it returns for the
        // stored file.
        String url = new UploadFileTask(RuntimeEnvironment.getApplication()).execute(file.getPath()).get();
        byte[] stored;
        try (InputStream in = new URL(url).openStream()) {
            stored = in.readAllBytes();
        }
        assertArrayEquals(marker, Arrays.copyOfRange(stored, 0, BLOCK));
        // Everything after the first 65,536 bytes must equal the original file from that offset,
        // including the final 100-byte block.
        assertArrayEquals(Arrays.copyOfRange(bytes, BLOCK, bytes.length), Arrays.copyOfRange(stored, BLOCK, stored.length));

        File empty = File.createTempFile("empty", ".amr");
        // A zero-length file makes the task answer null.
        assertNull(new UploadFileTask(RuntimeEnvironment.getApplication()).execute(empty.getPath()).get());
    }
}
