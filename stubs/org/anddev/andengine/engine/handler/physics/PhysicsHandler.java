/*
 * Stand-in for AndEngine GLES1's PhysicsHandler: each update the acceleration changes the velocity,
 * and the velocity and angular velocity move and turn its entity.
 */
package org.anddev.andengine.engine.handler.physics;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.Entity;

public class PhysicsHandler implements IUpdateHandler {
	private final Entity mEntity;
	private float mVelocityX, mVelocityY, mAccelerationX, mAccelerationY, mAngularVelocity;

	public PhysicsHandler(final Entity pEntity) {
		this.mEntity = pEntity;
	}

	public void setVelocityX(final float pVelocityX) {
		this.mVelocityX = pVelocityX;
	}

	public void setVelocityY(final float pVelocityY) {
		this.mVelocityY = pVelocityY;
	}

	public void setAcceleration(final float pAccelerationX, final float pAccelerationY) {
		this.mAccelerationX = pAccelerationX;
		this.mAccelerationY = pAccelerationY;
	}

	public void setAngularVelocity(final float pAngularVelocity) {
		this.mAngularVelocity = pAngularVelocity;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		this.mVelocityX += this.mAccelerationX * pSecondsElapsed;
		this.mVelocityY += this.mAccelerationY * pSecondsElapsed;
		this.mEntity.setRotation(this.mEntity.getRotation() + this.mAngularVelocity * pSecondsElapsed);
		this.mEntity.setPosition(this.mEntity.getX() + this.mVelocityX * pSecondsElapsed,
				this.mEntity.getY() + this.mVelocityY * pSecondsElapsed);
	}

	@Override
	public void reset() {
		this.mVelocityX = this.mVelocityY = this.mAccelerationX = this.mAccelerationY = this.mAngularVelocity = 0;
	}
}
