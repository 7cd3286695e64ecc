/*
 * Writes a solid orange JPEG of the given pixel size and sets its modification time to taken, so
 * tests get a real photo the JDK can decode.
 */
package net.melvirio.uploader;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/** Photo files as a camera leaves them. */
final class Photos {

    static File jpeg(File file, int width, int height, long taken) throws IOException {
        // The JDK's JPEG writer cannot encode an alpha channel, so the image is plain RGB.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.ORANGE);
        g.fillRect(0, 0, width, height);
        g.dispose();
        ImageIO.write(image, "jpg", file);
        file.setLastModified(taken);
        return file;
    }
}
