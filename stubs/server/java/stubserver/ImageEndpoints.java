/*
 * Stand-in for the app's backend, written for tests and the local start (stubs/server).
 * The pictures the catalogue names (banners, features, coupons, promotions, rewards ...): a small
 * plain image each, one solid colour taken from its name, so that rows tell one thing from another.
 */
package stubserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import javax.imageio.ImageIO;

/**
 * GET /stub/img/{name} -> image/png, 96 x 64 px of one colour, its hue from the name.
 * The catalogue names these pictures by their path, "/stub/img/name.png"; StubServer answers them
 * with its own address in front ({@link #PATH}), as the app loads them by full URL.
 */
public final class ImageEndpoints implements Endpoints {

    /** How the catalogue names a picture of this server. */
    public static final String PATH = "/stub/img/";

    @Override
    public void register(Router router, Store store, Catalogue catalogue) {
        router.get(PATH + "{name}", req -> {
            String name = req.param("name");
            float hue = Math.floorMod(name.hashCode(), 360) / 360f;
            int rgb = java.awt.Color.HSBtoRGB(hue, 0.6f, 0.85f);
            BufferedImage image = new BufferedImage(96, 64, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < image.getHeight(); y++) {
                for (int x = 0; x < image.getWidth(); x++) image.setRGB(x, y, rgb);
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return Reply.bytes("image/png", png.toByteArray());
        });
    }
}
