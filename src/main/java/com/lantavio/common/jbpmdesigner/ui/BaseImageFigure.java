/*
 * Draws a node's picture from an image resource on the class path. The bytes are loaded lazily:
 * getBufferedImage calls readImageData whenever no image data is held, and drawFigure paints only
 * that image.
 */
package com.lantavio.common.jbpmdesigner.ui;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

import org.jhotdraw.draw.ImageFigure;

public class BaseImageFigure extends ImageFigure {
	protected String imgPath = "com/lantavio/common/jbpmdesigner/imgs/start_event_empty.png";

	public BaseImageFigure() {
		super();
	}

	public BaseImageFigure(String imgPath) {
		super();
		// Only the path constructor turns transforming off; the no-argument one keeps the default
		// path and the inherited setting.
		this.setTransformable(false);
		this.imgPath = imgPath;
	}

	public String getImgPath() {
		return imgPath;
	}

	/**
	 * Changing the path after the image has loaded does not reload it, since getBufferedImage only
	 * reads while image data is null.
	 */
	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	@Override
	protected void drawFigure(Graphics2D g) {
		drawImage(g);
	}

	@Override
	public BufferedImage getBufferedImage() {
		if (this.getImageData() == null) {
			this.readImageData();
		}
		return super.getBufferedImage();
	}

	/**
	 * 加载图片
	 * */
	public void readImageData() {
		InputStream in = null;
		try {
			in = BaseImageFigure.class.getClassLoader()
					.getResourceAsStream(this.imgPath);
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			byte[] b = new byte[512];
			int len;
			while ((len = in.read(b)) > 0) {
				bout.write(b, 0, len);
			}

			// The bytes are in memory already; a disk cache is refused in a sandboxed host.
			ImageIO.setUseCache(false);
			BufferedImage image = ImageIO.read(new ByteArrayInputStream(bout
					.toByteArray()));
			// Bytes and image are stored only when decoding succeeds; if the resource is missing
			// or cannot be decoded nothing is kept, so the next getBufferedImage call tries again.
			if(image != null) {
				this.setImageData(bout.toByteArray());
				this.setBufferedImage(image);
			}else {
				throw new IOException("开始节点图片读取错误，可能是图片文件丢失！");
			}
		} catch (Exception e) {
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
