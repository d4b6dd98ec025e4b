/*
 * Stand-in for the quiz web service's media host: makes the small placeholder files that the
 * data's image, audio, video, news and document URLs point at. PNG pictures are drawn with
 * javax.imageio (a coloured background and a white shape, both chosen from the name), MP3 is one
 * second of silent MPEG-1 Layer III frames, MP4 an ISO file with only its ftyp and movie header,
 * PDF one page with the name as its text, HTML a page with the name as its title.
 */
package quizservice;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

final class Placeholders {

    private Placeholders() {
    }

    static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".mp3")) return "audio/mpeg";
        if (n.endsWith(".mp4")) return "video/mp4";
        if (n.endsWith(".pdf")) return "application/pdf";
        if (n.endsWith(".html")) return "text/html; charset=utf-8";
        return null;
    }

    /** The placeholder for that file name, or null when its kind is not one of the above. */
    static byte[] make(String name) throws IOException {
        String n = name.toLowerCase();
        if (n.endsWith(".png") || n.endsWith(".jpg") || n.endsWith(".jpeg")) return image(name, n.endsWith(".png") ? "png" : "jpg");
        if (n.endsWith(".mp3")) return mp3();
        if (n.endsWith(".mp4")) return mp4();
        if (n.endsWith(".pdf")) return pdf(name);
        if (n.endsWith(".html")) return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name
                + "</title></head><body><h1>" + name + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
        return null;
    }

    private static byte[] image(String name, String format) throws IOException {
        String base = name.substring(name.lastIndexOf('/') + 1);
        int w = base.startsWith("bg") ? 360 : base.startsWith("module") ? 480 : 240;
        int h = base.startsWith("bg") ? 640 : base.startsWith("module") ? 270 : 240;
        int hash = name.hashCode();
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((hash & 0xff) / 255f, 0.55f, 0.85f));
        g.fillRect(0, 0, w, h);
        g.setColor(Color.WHITE);
        int s = Math.min(w, h) / 2;
        int x = (w - s) / 2;
        int y = (h - s) / 2;
        switch (Math.floorMod(hash >> 8, 3)) {
            case 0:
                g.fillOval(x, y, s, s);
                break;
            case 1:
                g.fillPolygon(new int[]{x, x + s / 2, x + s}, new int[]{y + s, y, y + s}, 3);
                break;
            default:
                g.fillRect(x, y, s, s);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, format, out);
        return out.toByteArray();
    }

    /** 38 silent frames, 128 kbit/s, 44.1 kHz, mono: about one second. */
    private static byte[] mp3() {
        int frame = 144 * 128000 / 44100;
        byte[] data = new byte[frame * 38];
        for (int i = 0; i < 38; i++) {
            data[i * frame] = (byte) 0xFF;
            data[i * frame + 1] = (byte) 0xFB;
            data[i * frame + 2] = (byte) 0x90;
            data[i * frame + 3] = (byte) 0xC4;
        }
        return data;
    }

    /** ftyp plus a moov holding one mvhd (one second at timescale 1000, no tracks). */
    private static byte[] mp4() {
        ByteBuffer b = ByteBuffer.allocate(28 + 116);
        b.putInt(28).put(ascii("ftypisom")).putInt(0x200).put(ascii("isomiso2mp41"));
        b.putInt(116).put(ascii("moov"));
        b.putInt(108).put(ascii("mvhd")).putInt(0).putInt(0).putInt(0).putInt(1000).putInt(1000);
        b.putInt(0x00010000).putShort((short) 0x0100).put(new byte[10]);
        int[] matrix = {0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000};
        for (int m : matrix) b.putInt(m);
        b.put(new byte[24]).putInt(1);
        return b.array();
    }

    private static byte[] pdf(String name) {
        String title = name.substring(name.lastIndexOf('/') + 1).replaceAll("[()\\\\]", "");
        String stream = "BT /F1 18 Tf 72 760 Td (" + title + ") Tj ET";
        String[] objects = {
                "<</Type/Catalog/Pages 2 0 R>>",
                "<</Type/Pages/Kids[3 0 R]/Count 1>>",
                "<</Type/Page/Parent 2 0 R/MediaBox[0 0 595 842]/Contents 4 0 R/Resources<</Font<</F1 5 0 R>>>>>>",
                "<</Length " + stream.length() + ">>\nstream\n" + stream + "\nendstream",
                "<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>"};
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = sb.length();
            sb.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = sb.length();
        sb.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) sb.append(String.format("%010d 00000 n \n", offset));
        sb.append("trailer\n<</Size ").append(objects.length + 1).append("/Root 1 0 R>>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return sb.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private static byte[] ascii(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }
}
