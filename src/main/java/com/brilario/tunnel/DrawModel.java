/*
 * Builds direct float buffers for a unit square once per instance. It draws the square as a
 * triangle strip through GL10 client arrays, which are enabled only for the length of each draw.
 */
package com.brilario.tunnel;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * One textured quad from -1 to 1, centred on the origin. Callers place and scale it with
 * glTranslatef/glScalef and tint it with glColor4f.
 */
public class DrawModel {
	private float vertices[] = {
			-1f, -1f, 0f,
			1f, -1f, 0f,
			-1f, 1f, 0f,
			1f, 1f, 0f };
	/**
	 * t runs opposite to y, which puts the texture's first row on the top edge.
	 */
	private float texture[] = {
			0f, 1f,
			1f, 1f,
			0f, 0f,
			1f, 0f };
	private FloatBuffer vertexBuffer = toBuffer(vertices);
	private FloatBuffer textureBuffer = toBuffer(texture);

	private static FloatBuffer toBuffer(float[] values) {
		FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		buffer.put(values);
		// Rewinds the buffer, because GL reads from its current position and put left that
		// position at the end.
		buffer.position(0);
		return buffer;
	}

	public void draw(GL10 gl) {
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffer);
		// 12 floats / 3 gives 4 vertices, which the strip turns into two triangles.
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, vertices.length / 3);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	}
}
