package app.font;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Reads a font's full name (name ID 4) from the sfnt table directory and its name table.
 */
class TtfNameReader {
    private RandomAccessFile file = null;

    /**
     * Big-endian unsigned 16-bit value from the buffer, e.g. bytes 0x01, 0x02 give 258.
     */
    private int readUInt16At(byte[] buffer, int pos) {
        int high = buffer[pos] & 0xFF, low = buffer[pos + 1] & 0xFF;
        return (high << 8) | low;
    }

    private void readFully(byte[] buffer) throws IOException {
        if (this.file.read(buffer) != buffer.length) {
            throw new IOException();
        }
    }

    /**
     * The mask keeps the result in 0..255.
     */
    private int readUnsignedByte() throws IOException {
        return this.file.read() & 0xFF;
    }

    /**
     * The top byte can set the sign bit, but equality tests against tag constants still match
     * exactly.
     */
    private int readUInt32() throws IOException {
        return (readUnsignedByte() << 24) | (readUnsignedByte() << 16) | (readUnsignedByte() << 8) | readUnsignedByte();
    }

    private int readUInt16() throws IOException {
        return (readUnsignedByte() << 8) | readUnsignedByte();
    }

    public String readFullName(String fontPath) {
        try {
            this.file = new RandomAccessFile(fontPath, "r");
            int sfntVersion = readUInt32();
            if (sfntVersion != 0x74727565 && sfntVersion != 0x00010000 && sfntVersion != 0x4F54544F) return null; // Unsupported packaging
            // These four header fields are read only to move the file pointer to the first
            // directory entry, 12 bytes from the start.
            int numTables = readUInt16(), searchRange = readUInt16(), entrySelector = readUInt16(), rangeShift = readUInt16();
            // Look for the "name" table, then for name ID 4 with platform ID 1
            for (int i_Table = 0; i_Table < numTables; i_Table++) {
                // Each directory entry is 16 bytes read in sequence: tag, checksum, offset,
                // length.
                int tag = readUInt32(), checkSum = readUInt32(), offset = readUInt32(), length = readUInt32();
                if (tag == 0x6e616d65) { // "name" table
                    int sPosition;
                    byte[] nameTable = new byte[length];
                    this.file.seek(offset);
                    // Read the whole table
                    readFully(nameTable);
                    // Number of name records
                    int count = readUInt16At(nameTable, 2);
                    // Offset of the string storage inside the table
                    int storageOffset = readUInt16At(nameTable, 4);

                    for (int i = 0; i < count; i++) {
                        // Name records are 12 bytes each after the 6-byte table header, e.g.
                        // record 2 starts at 30; platform ID is at +0, name ID at +6.
                        int infoOffset = 6 + 12 * i, platformID = readUInt16At(nameTable, infoOffset),
                                nameID = readUInt16At(nameTable, 6 + infoOffset);
                        if (nameID == 4 && platformID == 1) {
                            // String length is at +8 and its offset from storageOffset is at +10.
                            int strLen = readUInt16At(nameTable, 8 + infoOffset), strOffset = readUInt16At(nameTable, 10 + infoOffset);
                            sPosition = storageOffset + strOffset;
                            // The string must end inside the table before it is decoded
                            // with the default charset.
                            if (sPosition >= 0 && (sPosition + strLen) <= length)
                                return new String(nameTable, sPosition, strLen);
                        }
                    }
                    // The file pointer is inside the name table now, not at the next entry.
                    return null;
                }
            }
            return null;
        } catch (IOException exp) {
            return null;
        } finally {
            try {
                if (this.file != null) this.file.close();
            } catch (IOException exp) {
            }
        }
    }
}
