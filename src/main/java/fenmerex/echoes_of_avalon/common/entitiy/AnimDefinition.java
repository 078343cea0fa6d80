/*
 * Immutable description of one animation: its length in ticks, whether it is dynamic, per-side
 * limb-bob values, and flags for taking over look control and refusing interruption. Instances
 * come from a Builder obtained through staticBuilder, builder or interpolatedBuilder and
 * configured with chained setters. build(name) then creates the definition, and
 * AnimBank.Builder.addAnim calls it with the registered name.
 */
package fenmerex.echoes_of_avalon.common.entitiy;

public class AnimDefinition {
    private final String name;
    private final boolean dynamic;
    private final int tickDuration;
    private final float rightLimbBob;
    private final float leftLimbBob;
    private final boolean grabsLookControl;
    private final boolean noInterrupt;

    protected AnimDefinition(String name, Builder builder) {
        this.name = name;
        this.dynamic = builder.dynamic;
        this.tickDuration = builder.tickDuration;
        this.rightLimbBob = builder.rightLimbBob;
        this.leftLimbBob = builder.leftLimbBob;
        this.grabsLookControl = builder.grabsLookControl;
        this.noInterrupt = builder.noInterrupt;
    }

    public String getName() {
        return name;
    }

    public boolean isDynamic() {
        return dynamic;
    }

    public int getDurationTicks() {
        return tickDuration;
    }

    /**
     * Converts at 50 ms per tick, using long arithmetic; for example, 40 ticks gives 2000 ms.
     */
    public long getDurationMillis() {
        return tickDuration * 50L;
    }

    public float getRightLimbBob() {
        return rightLimbBob;
    }

    public float getLeftLimbBob() {
        return leftLimbBob;
    }

    public boolean grabsLookControl() {
        return grabsLookControl;
    }

    /**
     * The builder stores the refusal flag, so the default false means the animation can be
     * interrupted.
     */
    public boolean canBeInterrupted() {
        return !noInterrupt;
    }

    /**
     * Zero duration and not dynamic.
     */
    public static Builder staticBuilder() {
        return builder(0);
    }

    public static Builder builder(int tickDuration) {
        return new Builder(false, tickDuration);
    }

    /**
     * Same as builder but with dynamic set to true.
     */
    public static Builder interpolatedBuilder(int tickDuration) {
        return new Builder(true, tickDuration); 
    }

    public static class Builder {
        private final boolean dynamic;
        private final int tickDuration;
        /**
         * The optional settings start as zero bob with both flags off until their setters are
         * called.
         */
        private float rightLimbBob = 0.0F;
        private float leftLimbBob = 0.0F;
        private boolean grabsLookControl = false;
        private boolean noInterrupt = false;

        private Builder(boolean dynamic, int tickDuration) {
            this.dynamic = dynamic;
            this.tickDuration = tickDuration;
        }

        public Builder setLimbBob(float right, float left) {
            this.rightLimbBob = right;
            this.leftLimbBob = left;
            return this;
        }

        /**
         * These setters only switch flags on; nothing switches them back off.
         */
        public Builder setGrabsLookControl() {
            this.grabsLookControl = true;
            return this;
        }

        public Builder setNoInterrupt() {
            this.noInterrupt = true;
            return this;
        }

        public AnimDefinition build(String name) {
            return new AnimDefinition(name, this);
        }
    }
}
