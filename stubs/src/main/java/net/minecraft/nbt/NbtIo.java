// Stand-in for the game's NbtIo: reads gzipped binary NBT (the tag types the stand-in keeps).
package net.minecraft.nbt;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

public final class NbtIo {
    /**
     * Unlike the game's version, no NbtAccounter caps how much this reads.
     */
    public static CompoundTag readCompressed(InputStream in) throws IOException {
        DataInputStream data = new DataInputStream(new GZIPInputStream(in));
        if (data.readByte() != 10) {
            throw new IOException("Root tag must be a compound");
        }
        data.readUTF();
        return (CompoundTag) read(data, 10);
    }

    /**
     * Only int, string, list, compound and int-array tags are read; the game reads every tag type.
     */
    private static Tag read(DataInputStream in, int type) throws IOException {
        switch (type) {
            case 3:
                return new IntTag(in.readInt());
            case 8:
                return new StringTag(in.readUTF());
            case 9: {
                int elementType = in.readByte();
                int n = in.readInt();
                ListTag list = new ListTag();
                for (int i = 0; i < n; i++) list.add(read(in, elementType));
                return list;
            }
            case 10: {
                CompoundTag tag = new CompoundTag();
                for (int t = in.readByte(); t != 0; t = in.readByte()) {
                    String name = in.readUTF();
                    tag.put(name, read(in, t));
                }
                return tag;
            }
            case 11: {
                int[] values = new int[in.readInt()];
                for (int i = 0; i < values.length; i++) values[i] = in.readInt();
                return new IntArrayTag(values);
            }
            default:
                throw new IOException("Unsupported tag type " + type);
        }
    }

    private NbtIo() {}
}
