// Stand-in for the app's own server (used by the tests and the start command): the files it
// serves besides JSON: placeholder PNG images, the picture captcha, loan-note PDFs, the update
// package and plain HTML pages; also the CRC-64 the object-storage client checks.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Media {

    private Media() {
    }

    // ------------------------------------------------------------------ PNG

    /** An RGB PNG of the given pixels (0xRRGGBB, row by row). */
    static byte[] png(int width, int height, int[] rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream(height * (width * 3 + 1));
            for (int y = 0; y < height; y++) {
                raw.write(0);
                for (int x = 0; x < width; x++) {
                    int c = rgb[y * width + x];
                    raw.write((c >> 16) & 0xff);
                    raw.write((c >> 8) & 0xff);
                    raw.write(c & 0xff);
                }
            }
            Deflater deflater = new Deflater();
            deflater.setInput(raw.toByteArray());
            deflater.finish();
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            while (!deflater.finished()) {
                int n = deflater.deflate(buf);
                z.write(buf, 0, n);
            }
            deflater.end();

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            writeInt(ihdr, width);
            writeInt(ihdr, height);
            ihdr.write(8);   // bit depth
            ihdr.write(2);   // colour type RGB
            ihdr.write(0);
            ihdr.write(0);
            ihdr.write(0);
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        writeInt(out, data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write((v >>> 24) & 0xff);
        out.write((v >>> 16) & 0xff);
        out.write((v >>> 8) & 0xff);
        out.write(v & 0xff);
    }

    /**
     * A solid placeholder for an image path: the colour comes from the path, the size from its
     * kind (banners wide, cards card-shaped, the rest square).
     */
    static byte[] placeholder(String path) {
        String p = path.toLowerCase();
        int w = 120;
        int h = 120;
        if (p.contains("banner") || p.contains("baghead") || p.contains("ad_")) {
            w = 375;
            h = 150;
        } else if (p.contains("card")) {
            w = 160;
            h = 100;
        }
        int hash = path.hashCode();
        float hue = ((hash >>> 8) % 360) / 360f;
        int colour = hsv(hue, 0.45f, 0.85f);
        int[] px = new int[w * h];
        java.util.Arrays.fill(px, colour);
        return png(w, h, px);
    }

    private static int hsv(float h, float s, float v) {
        float r;
        float g;
        float b;
        int i = (int) (h * 6);
        float f = h * 6 - i;
        float p = v * (1 - s);
        float q = v * (1 - f * s);
        float t = v * (1 - (1 - f) * s);
        switch (i % 6) {
            case 0: r = v; g = t; b = p; break;
            case 1: r = q; g = v; b = p; break;
            case 2: r = p; g = v; b = t; break;
            case 3: r = p; g = q; b = v; break;
            case 4: r = t; g = p; b = v; break;
            default: r = v; g = p; b = q; break;
        }
        return ((int) (r * 255) << 16) | ((int) (g * 255) << 8) | (int) (b * 255);
    }

    // ------------------------------------------------------------------ captcha

    /** Characters a captcha is made of (no 0/O, 1/I look-alikes). */
    static final String CAPTCHA_CHARS = "23456789ABCDEFHKMNPRSTUXY";

    /** 5x7 glyphs, one string of 7 rows of 5 bits per character above. */
    private static final String[] GLYPHS = {
            "01110100010000100010001000100011111", // 2
            "11110000010000101110000010000111110", // 3
            "00010001100101010010111110001000010", // 4
            "11111100001111000001000011000101110", // 5
            "00110010001000011110100011000101110", // 6
            "11111000010001000100010000100001000", // 7
            "01110100011000101110100011000101110", // 8
            "01110100011000101111000010001001100", // 9
            "01110100011000111111100011000110001", // A
            "11110100011000111110100011000111110", // B
            "01110100011000010000100001000101110", // C
            "11110100011000110001100011000111110", // D
            "11111100001000011110100001000011111", // E
            "11111100001000011110100001000010000", // F
            "10001100011000111111100011000110001", // H
            "10001100101010011000101001001010001", // K
            "10001110111010110101100011000110001", // M
            "10001110011010110011100011000110001", // N
            "11110100011000111110100001000010000", // P
            "11110100011000111110101001001010001", // R
            "01111100001000001110000010000111110", // S
            "11111001000010000100001000010000100", // T
            "10001100011000110001100011000101110", // U
            "10001100010101000100010101000110001", // X
            "10001100010101000100001000010000100", // Y
    };

    static String captchaText(Random random) {
        StringBuilder sb = new StringBuilder();
        for (int k = 0; k < 4; k++) {
            sb.append(CAPTCHA_CHARS.charAt(random.nextInt(CAPTCHA_CHARS.length())));
        }
        return sb.toString();
    }

    /** The captcha text drawn as a 120x44 PNG with some noise. */
    static byte[] captcha(String text, Random random) {
        int w = 120;
        int h = 44;
        int[] px = new int[w * h];
        java.util.Arrays.fill(px, 0xEEF3F8);
        for (int n = 0; n < 160; n++) {
            px[random.nextInt(w * h)] = 0x9AA7B5;
        }
        int scale = 4;
        for (int k = 0; k < text.length(); k++) {
            int g = CAPTCHA_CHARS.indexOf(text.charAt(k));
            String glyph = GLYPHS[g];
            int colour = new int[]{0x1F4E79, 0x8B1E3F, 0x2E6B30, 0x5B3A8C}[k % 4];
            int ox = 8 + k * 27;
            int oy = 6 + random.nextInt(4);
            for (int row = 0; row < 7; row++) {
                for (int col = 0; col < 5; col++) {
                    if (glyph.charAt(row * 5 + col) == '1') {
                        for (int dy = 0; dy < scale; dy++) {
                            for (int dx = 0; dx < scale; dx++) {
                                int x = ox + col * scale + dx;
                                int y = oy + row * scale + dy;
                                if (x < w && y < h) {
                                    px[y * w + x] = colour;
                                }
                            }
                        }
                    }
                }
            }
        }
        for (int line = 0; line < 2; line++) {
            int y0 = 8 + random.nextInt(h - 16);
            int y1 = 8 + random.nextInt(h - 16);
            for (int x = 0; x < w; x++) {
                int y = y0 + (y1 - y0) * x / w;
                px[y * w + x] = 0x7F8C99;
            }
        }
        return png(w, h, px);
    }

    // ------------------------------------------------------------------ PDF

    /** A one-page PDF showing the given ASCII lines. */
    static byte[] pdf(String... lines) {
        StringBuilder content = new StringBuilder("BT /F1 16 Tf 60 780 Td 22 TL\n");
        for (String line : lines) {
            content.append('(').append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)"))
                    .append(") Tj T*\n");
        }
        content.append("ET\n");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R "
                        + "/Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "endstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
        };
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int k = 0; k < objects.length; k++) {
            offsets[k] = pdf.length();
            pdf.append(k + 1).append(" 0 obj\n").append(objects[k]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) {
            pdf.append(String.format("%010d 00000 n \n", off));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    // ------------------------------------------------------------------ update package

    /** A small zip (the shape of an APK) naming the version it stands for. */
    static byte[] apk(String version) {
        try {
            // This zip holds only a text manifest, with no AndroidManifest.xml and no code. Unlike
            // a real APK, Android's package installer cannot parse or install it.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ZipOutputStream zip = new ZipOutputStream(out);
            zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
            zip.write(("Manifest-Version: 1.0\nCreated-By: stand-in server\nVersion: " + version + "\n")
                    .getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            zip.close();
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------ HTML

    static String esc(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static byte[] page(String title, String body) {
        String html = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + esc(title) + "</title>"
                + "<style>body{font-family:sans-serif;margin:16px;color:#222}h1{font-size:20px}"
                + "button{font-size:16px;padding:8px 20px;background:#1988FF;color:#fff;border:0;border-radius:4px}"
                + "input{font-size:16px;padding:6px;margin:4px 0;width:90%}</style></head>\n<body><h1>"
                + esc(title) + "</h1>\n" + body + "\n</body></html>\n";
        return html.getBytes(StandardCharsets.UTF_8);
    }

    // ------------------------------------------------------------------ CRC-64 (ECMA-182, reflected)

    private static final long[] CRC64_TABLE = new long[256];

    static {
        long poly = 0xC96C5795D7870F42L;
        for (int n = 0; n < 256; n++) {
            long crc = n;
            for (int k = 0; k < 8; k++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ poly : crc >>> 1;
            }
            CRC64_TABLE[n] = crc;
        }
    }

    /** The CRC-64 the object storage reports (x-oss-hash-crc64ecma), as an unsigned decimal. */
    static String crc64(byte[] data) {
        long crc = ~0L;
        for (byte b : data) {
            crc = CRC64_TABLE[(int) ((crc ^ b) & 0xff)] ^ (crc >>> 8);
        }
        return Long.toUnsignedString(~crc);
    }
}
