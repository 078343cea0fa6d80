/*
 * Supplies the AnimBank used when an entity's AnimState is created.
 */
package fenmerex.echoes_of_avalon.common.entitiy;

public interface AnimStateHolder {
    AnimBank getAnimBank();
}
