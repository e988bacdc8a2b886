/**
 * Turns thirteen hex strings into raw byte arrays and publishes them, in order, through the shared
 * static table sounds. The constructor does the work: each string goes through decodeHex, and the
 * table is assigned only after all thirteen decode, so a failure leaves sounds unchanged and
 * prints a message instead.
 */
final public class SoundData {
    /**
     * Static but filled by the constructor, so it stays null until a SoundData is built without
     * error, and each later construction replaces it with newly decoded arrays.
     */
    public static byte[][] sounds;


    public SoundData() {
        try {
            final byte[] sound0 = decodeHex(
                "024A3A5525B9D1C9BC04009B20CAEA291490A28A452428A251490810A28A312410418420A294490A28A512428A291490A289452420428A28C49041061081BA1" +
                        "0A1BA10A1BA10A1BA10A1B890A19890A1BA10A1BA10A1BA10A1BA10A1B890A19890A168168168168168108196164000");
            final byte[] sound1 = decodeHex(
                "024A3A611D85B5953DD995C804008F16CAEB23051481981B82C8C145206606E0B23051481982C8C146E05206206E05206206E0520620B2305148188" +
                        "2C8C14520620B23023051181682C8C144605A0B23051181682C8C144605A0B23051181682C8C08C0000");
            final byte[] sound2 = decodeHex(
                "024A3A5915E131A5999404001B28CAEA37059281481781981B82094000");
            final byte[] sound3 = decodeHex(
                "024A3A5D2195C9BD21A5D004000F24CAE5A0B2D02D0000");
            final byte[] sound4 = decodeHex(
                "024A3A5941BDDD95C8C404001324CAEA310490828C4000");
            final byte[] sound5 = decodeHex(
                "024A3A5941BDDD95C8C804001324CAEA2B0490828AC000");
            final byte[] sound6 = decodeHex(
                "024A3A5941BDDD95C8CC04001324CAEA2704908289C000");
            final byte[] sound7 = decodeHex(
                "024A3A6121A5D195B995B5E404000B24CAE460460000");
            final byte[] sound8 = decodeHex(
                "024A3A6115B995B5E511A59404000F24CAE4A04A05A05A0000");
            final byte[] sound9 = decodeHex(
                "024A3A5D21A5D109BDCDCC04000D24CAE620A33000");
            final byte[] sound10 = decodeHex(
                "024A3A6109BDCDCD119585900400371ACAE6A06A84286A06A84286206284286206284285A05A84285A04205605684285684285604D0000");
            final byte[] sound11 = decodeHex(
                "024A3A6509BDCDCD3195D995B004001F24CAE6906D85586986D2A26C24849A61B6124800");
            final byte[] sound12 = decodeHex(
                "024A3A4D15B99004008920CAE6224204286284286284204286224285A84204285A84286A8428A22C4906289A12418A231490A1A690818890610A18890A" +
                        "1A890A1B890A288C52428A2B1490A289C52428A231490A1B890A1A890A1A890A186908166800");

            // Position in this list fixes each array's index, sound0 at 0 through sound12 at 12,
            // so reordering it changes which bytes an index yields.
            sounds = new byte[][]{sound0, sound1, sound2, sound3, sound4, sound5, sound6, sound7, sound8, sound9, sound10, sound11, sound12};
        } catch (Exception e) {
            // Any exception thrown by decodeHex for any of the thirteen strings lands here, before
            // sounds is assigned.
            System.out.println("Sound not supported");
        }
    }

    private static byte[] decodeHex(final String data) throws Exception {
        // Two hex digits make one byte, so an odd count would leave a lone digit; rejecting it
        // first keeps the substring calls below within the string.
        if (data.length() % 2 != 0) {
            throw new Exception("Must be an even number of hex digits");
        }
        // Pair i covers characters 2i and 2i+1; for example "024A" gives two bytes, 0x02 then
        // 0x4A.
        final byte[] ret = new byte[data.length() / 2];
        for (int i = 0; i < ret.length; i++) {
            final String oneByte = data.substring(i * 2, i * 2 + 2);
            // Integer.parseInt accepts a leading minus sign, so a pair like "-1" would otherwise
            // parse to -1 rather than be rejected.
            if (oneByte.charAt(0) == '-') {
                throw new Exception("Invalid hex digit: " + '-');
            }
            try {
                // Parsing gives 0 to 255 for a valid pair, and the cast keeps the low eight bits,
                // so "9B" parses to 155 and is stored as -101.
                ret[i] = (byte)Integer.parseInt(oneByte, 16);
            } catch (NumberFormatException e) {
                throw new Exception("Invalid hex digits: " + oneByte);
            }
        }
        return ret;
    }
}
