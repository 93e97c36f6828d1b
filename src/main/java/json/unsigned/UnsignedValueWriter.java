/*
 * Writes byte, short, int and long values as unsigned decimal text, sending it through printQuoted
 * or print according to the flag fixed at construction.
 */
package json.unsigned;

public final class UnsignedValueWriter extends ImageRequest {

    public final boolean quoted;

    public UnsignedValueWriter(JsonSink sink, boolean quoted) {
        super(sink, 0);
        this.quoted = quoted;
    }

    @Override
    public void writeByte(byte value) {
        if (this.quoted) {
            // Masking with 0xff drops sign extension, so byte -1 is written as 255.
            String text = String.valueOf(value & 0xff);
            this.printQuoted(text);
        } else {
            String text = String.valueOf(value & 0xff);
            this.print(text);
        }
    }

    @Override
    public void writeShort(short value) {
        if (this.quoted) {
            // Masking with 0xffff turns short -1 into 65535.
            String text = String.valueOf(value & 0xffff);
            this.printQuoted(text);
        } else {
            String text = String.valueOf(value & 0xffff);
            this.print(text);
        }
    }

    @Override
    public void writeInt(int value) {
        if (this.quoted) {
            // The long mask keeps the low 32 bits as a positive long, so int -1 becomes
            // 4294967295.
            String text = Long.toString(0xffffffffL & value, 10);
            this.printQuoted(text);
        } else {
            String text = Long.toString(0xffffffffL & value, 10);
            this.print(text);
        }
    }

    @Override
    public void writeLong(long value) {
        if (this.quoted) {
            String text = toUnsignedString(value);
            this.printQuoted(text);
        } else {
            String text = toUnsignedString(value);
            this.print(text);
        }
    }

    // Formats the value as an unsigned decimal number
    private static String toUnsignedString(long value) {
        if (value == 0L) {
            return "0";
        }
        if (value > 0L) {
            return Long.toString(value, 10);
        }
        char[] chars = new char[64];
        int index = 63;
        // A negative value stands for 2^64 plus value; the unsigned shift followed by division by
        // 5 gives its exact quotient by 10. For -1, 9223372036854775807 / 5 = 1844674407370955161,
        // and -1 minus ten times that wraps to 5, the last digit; the loop then prepends the
        // quotient's digits.
        long quotient = (value >>> 1) / 5;
        long radix = 10;
        chars[63] = Character.forDigit((int) (value - quotient * radix), 10);
        for (; quotient > 0L; quotient /= radix) {
            index--;
            chars[index] = Character.forDigit((int) (quotient % radix), 10);
        }
        return new String(chars, index, 64 - index);
    }

}
