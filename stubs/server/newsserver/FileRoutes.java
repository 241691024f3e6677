package newsserver;

import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import static newsserver.Routes.map;

/**
 * The file service's block upload (task/UploadFileTask): operation 1 opens an upload and says
 * which block to start from, 3 stores one Base64 block at its index, 4 closes it and answers the
 * file's address. Answers carry Info {State, Description}: non-zero State for a wrong call.
 */
final class FileRoutes {
    static final int BLOCK = 64 * 1024;

    private static final class Upload {
        String name;
        long size;
        final Map<Integer, byte[]> blocks = new HashMap<>();
    }

    private final Map<String, Upload> uploads = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();

    void register(NewsServer s) {
        s.on("/api/FileService/FileUpload", this::upload);
        s.onPrefix("/files", r -> {
            byte[] b = files.get(r.tail("/files/"));
            return b == null ? null : new NewsServer.Raw("application/octet-stream", b);
        });
    }

    private static Map<String, Object> answer(int state, String description, Object data) {
        return map("Info", map("State", state, "Description", description), "Data", data);
    }

    private synchronized Object upload(NewsServer.Req r) {
        int op = r.i("OperationType", 0);
        if (op == 1) {
            if (r.s("FileName") == null || r.l("FileSize", -1) < 0) {
                return answer(1, "file name and size are required", null);
            }
            // An unfinished upload of the same name and size resumes after its last stored block.
            for (Map.Entry<String, Upload> e : uploads.entrySet()) {
                Upload o = e.getValue();
                if (o.name.equals(r.s("FileName")) && o.size == r.l("FileSize", -1)) {
                    int done = 0;
                    while (o.blocks.containsKey(done)) done++;
                    return answer(0, "", map("FileId", e.getKey(), "BlockCount", (int) ((o.size + BLOCK - 1) / BLOCK), "BlockIndex", done, "BlockSize", BLOCK));
                }
            }
            Upload u = new Upload();
            u.name = r.s("FileName");
            u.size = r.l("FileSize", 0);
            String id = UUID.randomUUID().toString();
            uploads.put(id, u);
            int count = (int) ((u.size + BLOCK - 1) / BLOCK);
            // An empty file gets no block size.
            return answer(0, "", map("FileId", id, "BlockCount", count, "BlockIndex", 0, "BlockSize", (int) Math.min(BLOCK, u.size)));
        }
        Upload u = uploads.get(String.valueOf(r.s("FileId")));
        if (u == null) {
            return answer(1, "no such upload", null);
        }
        if (op == 3) {
            int index = r.i("BlockIndex", -1);
            if (index < 0 || r.s("Data") == null) {
                return answer(1, "block index and data are required", null);
            }
            u.blocks.put(index, Base64.getDecoder().decode(r.s("Data")));
            return answer(0, "", map("FileId", r.s("FileId"), "BlockIndex", index + 1, "BlockSize", BLOCK));
        }
        if (op == 4) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int i = 0; u.blocks.containsKey(i); i++) {
                out.write(u.blocks.get(i), 0, u.blocks.get(i).length);
            }
            byte[] all = out.toByteArray();
            byte[] file = new byte[(int) Math.min(u.size, all.length)];
            System.arraycopy(all, 0, file, 0, file.length);
            String key = r.s("FileId") + "/" + u.name;
            files.put(key.toLowerCase(), file);
            uploads.remove(r.s("FileId"));
            return answer(0, "", map("FileId", r.s("FileId"), "FileUrl", r.base + "/files/" + key));
        }
        return answer(1, "unknown operation " + op, null);
    }
}
