// Stand-in for walle's APK reader (com.meituan.android.walle.a, ApkUtil): finds the APK Signing Block
// in front of the ZIP central directory (c) and splits it into its ID-value pairs (a).
package com.meituan.android.walle;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.LinkedHashMap;
import java.util.Map;

final class a {

    private static final int EOCD_MIN_SIZE = 22;
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final long MAGIC_LO = 0x20676953204b5041L; // "APK Sig "
    private static final long MAGIC_HI = 0x3234206b636f6c42L; // "Block 42"

    private a() {
    }

    /** Returns the APK Signing Block (size fields and magic included). */
    public static Pair<ByteBuffer> c(FileChannel fc) throws IOException, SignatureNotFoundException {
        long cdOffset = centralDirectoryOffset(fc);
        if (cdOffset < 32) {
            throw new SignatureNotFoundException("APK too small for APK Signing Block");
        }
        // The block ends with its size (8 bytes) and the 16-byte magic, just before the central directory.
        ByteBuffer footer = read(fc, cdOffset - 24, 24);
        if (footer.getLong(8) != MAGIC_LO || footer.getLong(16) != MAGIC_HI) {
            throw new SignatureNotFoundException("No APK Signing Block before ZIP Central Directory");
        }
        long sizeInFooter = footer.getLong(0);
        if (sizeInFooter < footer.capacity() || sizeInFooter > Integer.MAX_VALUE - 8) {
            throw new SignatureNotFoundException("APK Signing Block size out of range: " + sizeInFooter);
        }
        int totalSize = (int) (sizeInFooter + 8);
        long blockOffset = cdOffset - totalSize;
        if (blockOffset < 0) {
            throw new SignatureNotFoundException("APK Signing Block offset out of range: " + blockOffset);
        }
        ByteBuffer block = read(fc, blockOffset, totalSize);
        if (block.getLong(0) != sizeInFooter) {
            throw new SignatureNotFoundException("APK Signing Block sizes in header and footer do not match");
        }
        // Walle's ApkUtil returns the signing block paired with its offset in the file; this
        // stub's pair holds only the block.
        return new Pair<>(block);
    }

    /** Splits the block's pairs (8-byte length, 4-byte ID, value) into ID -> value. */
    public static Map<Integer, ByteBuffer> a(ByteBuffer apkSigningBlock) throws SignatureNotFoundException {
        ByteBuffer block = apkSigningBlock.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        int end = block.capacity() - 24;
        block.position(8);
        Map<Integer, ByteBuffer> idValues = new LinkedHashMap<>();
        while (block.position() < end) {
            if (end - block.position() < 8) {
                throw new SignatureNotFoundException("Insufficient data to read size of ID-value pair");
            }
            long length = block.getLong();
            if (length < 4 || length > end - block.position()) {
                throw new SignatureNotFoundException("ID-value pair length out of range: " + length);
            }
            int id = block.getInt();
            int valueStart = block.position();
            int valueEnd = valueStart + (int) length - 4;
            ByteBuffer value = block.duplicate();
            value.limit(valueEnd);
            value.position(valueStart);
            idValues.put(id, value.slice());
            block.position(valueEnd);
        }
        return idValues;
    }

    /** Finds the End of Central Directory record (it may be followed by a comment) and reads the offset. */
    private static long centralDirectoryOffset(FileChannel fc) throws IOException, SignatureNotFoundException {
        long fileSize = fc.size();
        if (fileSize < EOCD_MIN_SIZE) {
            throw new SignatureNotFoundException("APK too small for ZIP End of Central Directory record");
        }
        int maxCommentSize = (int) Math.min(0xffff, fileSize - EOCD_MIN_SIZE);
        ByteBuffer tail = read(fc, fileSize - EOCD_MIN_SIZE - maxCommentSize, EOCD_MIN_SIZE + maxCommentSize);
        for (int comment = 0; comment <= maxCommentSize; comment++) {
            int eocd = maxCommentSize - comment;
            if (tail.getInt(eocd) == EOCD_SIGNATURE && (tail.getShort(eocd + 20) & 0xffff) == comment) {
                return tail.getInt(eocd + 16) & 0xffffffffL;
            }
        }
        throw new SignatureNotFoundException("No ZIP End of Central Directory record");
    }

    private static ByteBuffer read(FileChannel fc, long offset, int size) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
        fc.position(offset);
        while (buffer.hasRemaining()) {
            if (fc.read(buffer) < 0) {
                throw new IOException("Unexpected end of file");
            }
        }
        buffer.flip();
        return buffer;
    }
}
