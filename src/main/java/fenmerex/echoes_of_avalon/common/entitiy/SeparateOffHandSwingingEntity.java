/*
 * Lets entities report and perform an off-hand swing separately from the main hand; the
 * no-argument swing passes false.
 */
package fenmerex.echoes_of_avalon.common.entitiy;

public interface SeparateOffHandSwingingEntity {
    boolean echoes_of_avalon$isSwinging();

    int echoes_of_avalon$getSwingTime();

    float echoes_of_avalon$getSwingAnim(float partialTick);

    void echoes_of_avalon$swingOffHandSeparately(boolean sendToSwingingEntity);

    default void echoes_of_avalon$swingOffHandSeparately() {
        this.echoes_of_avalon$swingOffHandSeparately(false);
    }
}
