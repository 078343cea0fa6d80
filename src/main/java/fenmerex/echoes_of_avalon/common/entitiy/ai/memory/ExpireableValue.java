package fenmerex.echoes_of_avalon.common.entitiy.ai.memory;

import org.jetbrains.annotations.Nullable;

/**
 * A null value means empty, so null cannot be stored as a real value.
 */
public class ExpireableValue<T> {
    @Nullable
    private T value;
    private int ticks;

    public ExpireableValue(@Nullable T initialValue) {
        this.value = initialValue;
    }

    public void setValue(T value) {
        this.value = value;
        // Setting a value cancels any pending expiry, so call setExpiresIn afterwards.
        this.ticks = 0;
    }

    /**
     * @param ticks how many ticks until this value expires
     */
    public void setExpiresIn(int ticks) {
        this.ticks = ticks;

        if (ticks == 0) {
            this.value = null;
        }
    }

    @Nullable
    public T get() {
        return value;
    }

    public boolean hasValue() {
        return value != null;
    }

    /**
     * Should be called once per tick to handle expiration
     */
    public void tick() {
        // Zero or negative counts never expire; the value clears on the tick that reaches zero.
        if (ticks > 0) {
            --ticks;

            if (ticks == 0) {
                this.value = null;
            }
        }
    }
}
