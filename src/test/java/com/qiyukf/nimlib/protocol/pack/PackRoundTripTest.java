/*
 * Checks that PackWriter and PackReader agree. A sequence of primitives, strings, bytes, a
 * ParamSet, a MapParams and a string list is written, read back in the same order, and compared,
 * and the buffer must then be fully used. Further tests pin the varint byte layout, and show that
 * a read that would run past the end of the data throws UnpackException.
 */
package com.qiyukf.nimlib.protocol.pack;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.qiyukf.nimlib.protocol.model.MapParams;
import com.qiyukf.nimlib.protocol.model.ParamSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PackRoundTripTest {

    /**
     * Shared helper that exposes a writer's buffer to a reader so the written bytes can be read
     * back.
     */
    static PackReader readBack(PackWriter writer) {
        return new PackReader(writer.toBuffer());
    }

    @Test
    public void valuesWrittenReadBackEqual() {
        ParamSet params = new ParamSet();
        params.putString(1, "alice");
        params.putLong(7, 1700000000123L);
        params.putInt(300, -5);
        MapParams map = new MapParams(false);
        map.getMap().put("lang", "zh-CN");
        PackWriter writer = new PackWriter()
                .writeByte((byte) 0x7F).writeShort((short) -2).writeInt(123456789).writeLong(-9L)
                .writeBoolean(true).writeString("你好").writeLongString("9876543210")
                .writeBytes(new byte[]{0, 1, (byte) 0xFF});
        // Fields carry no tags between them, so the reads below must follow the order of these
        // writes exactly.
        params.marshal(writer);
        map.marshal(writer);
        // The empty middle string checks that an empty entry survives in the list.
        Packer.marshalCollection(writer, Arrays.asList("a", "", "c"));

        PackReader reader = readBack(writer);
        assertEquals(0x7F, reader.readByte());
        assertEquals(-2, reader.readShort());
        assertEquals(123456789, reader.readInt());
        assertEquals(-9L, reader.readLong());
        assertEquals(true, reader.readBoolean());
        assertEquals("你好", reader.readString());
        assertEquals("9876543210", reader.readLongString());
        assertArrayEquals(new byte[]{0, 1, (byte) 0xFF}, reader.readBytes());
        ParamSet read = Packer.unmarshalParams(reader);
        assertEquals("alice", read.getString(1));
        assertEquals(1700000000123L, read.getLong(7));
        assertEquals(-5, read.getInt(300));
        MapParams readMap = new MapParams(false);
        readMap.unmarshal(reader);
        assertEquals("zh-CN", readMap.getMap().get("lang"));
        assertEquals(Arrays.asList("a", "", "c"), Packer.unmarshalStringList(reader));
        // Nothing may be left over, which shows each read consumed exactly what its write
        // produced.
        assertEquals(0, reader.remaining());
    }

    @Test
    public void varintUsesSevenBitGroups() {
        // 300 is 0b100101100. The low 7 bits, 0x2C, plus the continue bit 0x80 give 0xAC. The
        // remaining 300 >> 7 = 2 gives the final byte 0x02.
        assertArrayEquals(new byte[]{(byte) 0xAC, 0x02}, Packer.encodeVarint(300));
        assertEquals(300, Packer.decodeVarint(new byte[]{(byte) 0xAC, 0x02}));
        // 127 fits in a single 7-bit group.
        assertEquals(127, Packer.decodeVarint(Packer.encodeVarint(127)));
    }

    @Test(expected = UnpackException.class)
    public void stringLongerThanTheBufferFails() {
        PackWriter writer = new PackWriter().writeString("truncated text");
        // Dropping the last 3 bytes leaves a length prefix that promises more characters than
        // remain.
        byte[] bytes = new byte[writer.size() - 3];
        writer.toBuffer().get(bytes);
        new PackReader(bytes, 0, bytes.length).readString();
    }

    @Test(expected = UnpackException.class)
    public void intFromTwoBytesFails() {
        // Only two bytes are available for a four-byte int.
        new PackReader(new byte[]{1, 2}, 0, 2).readInt();
    }
}
