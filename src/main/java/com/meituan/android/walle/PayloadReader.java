/*
 * Reads one entry from the ID-keyed blocks of an APK's signing block, returning a copy of its
 * bytes or null. get loads every block through getAll and copies out the one matching the ID;
 * getAll opens the file read-only, passes its channel through calls on a to obtain the map, and
 * closes both handles on every path.
 */
package com.meituan.android.walle;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.Map;

public final class PayloadReader {

    /**
     * 读取apk中指定ID对应的块内容，找不到时返回null
     */
    public static byte[] get(File file, int hexBlockID) {
        Map<Integer, ByteBuffer> blocks = getAll(file);
        if (blocks == null) {
            return null;
        }
        ByteBuffer buf = blocks.get(hexBlockID);
        return buf == null ? null : getBytes(buf);
    }

    /**
     * 完成apk路径下ZIP Signing Block段的搜索和解析
     */
    private static Map<Integer, ByteBuffer> getAll(File file) {
        RandomAccessFile apk = null;
        FileChannel fc = null;

        // Stays null when opening or parsing fails, since both caught exceptions are ignored; get
        // then returns null.
        Map<Integer, ByteBuffer> blocks = null;
        try {
            apk = new RandomAccessFile(file, "r");
            fc = apk.getChannel();
            ByteBuffer signingBlock = (ByteBuffer) a.c(fc).a();
            blocks = a.a(signingBlock);
        } catch (IOException e) {

        } catch (SignatureNotFoundException e) {

        } finally {
            if (fc != null) {
                try {
                    fc.close();
                } catch (IOException ignored) {

                }
            }
            if (apk != null) {
                try {
                    apk.close();
                } catch (IOException ignored) {

                }
            }
        }

        return blocks;
    }

    private static byte[] getBytes(ByteBuffer buf) {
        // 做了适配性操作，认为可读的ByteBuffer其实底层是byte[]
        byte[] array = buf.array();
        int arrayOffset = buf.arrayOffset();
        // Example: arrayOffset 4, position 10 and limit 30 copy indices 14 to 33, the 20 readable
        // bytes, leaving the buffer's position unchanged.
        return Arrays.copyOfRange(
                array,
                arrayOffset + buf.position(),
                arrayOffset + buf.limit());
    }
}
