/*
 * Runnable that RotatingImageView posts 4 seconds after the spin stops; it hides the view through
 * stopRotation.
 */
package com.alravia.ezoutdoor.view;

class StopRotationTask implements Runnable{
    final RotatingImageView owner;

    StopRotationTask(RotatingImageView owner) {
        this.owner = owner;
    }

    @Override
    public void run(){
            owner.stopRotation();
    }
}
