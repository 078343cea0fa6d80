/*
 * Stores an int that clears itself after a countdown of ticks, using Integer.MIN_VALUE to mean no
 * value.
 */
package fenmerex.echoes_of_avalon.common.entitiy.ai.memory;

public class ExpireableInt {
    private int value;
    private int ticks;

    public ExpireableInt() {
        this.value = Integer.MIN_VALUE;
    }

    public ExpireableInt(int value) {
        this.value = value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void removeValue() {
        this.value = Integer.MIN_VALUE;
    }

    /**
     * @param ticks how many ticks until this value expires
     */
    public void setExpiresIn(int ticks) {
        this.ticks = ticks;

        if (ticks == 0) {
            removeValue();
        }
    }

    public int get() {
        return value;
    }

    public boolean hasValue() {
        return value != Integer.MIN_VALUE;
    }

    /**
     * Should be called once per tick to handle expiration
     */
    public void tick() {
        // A count of 0 or below means no expiry. For example, after setExpiresIn(2) the second
        // call clears the value. setValue leaves a running count untouched.
        if (ticks > 0) {
            --ticks;

            if (ticks == 0) {
                removeValue();
            }
        }
    }
}
