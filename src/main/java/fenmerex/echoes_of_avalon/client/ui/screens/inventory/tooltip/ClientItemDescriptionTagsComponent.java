/*
 * Draws a tooltip section that stacks each of an item's description tags as a sprite from the GUI
 * atlas. While left shift is held, the tag's wrapped, translated description lines appear under
 * its sprite. Sprite pixel sizes and wrapped lines are cached per tag in static maps that every
 * instance shares, and flushCache empties both maps. getWidth, getHeight and extractImage each
 * read the shift key separately, so the measured box matches what is drawn only if the key state
 * holds between those calls.
 */
package fenmerex.echoes_of_avalon.client.ui.screens.inventory.tooltip;

import com.mojang.blaze3d.platform.InputConstants;

import fenmerex.echoes_of_avalon.common.item.ItemDescriptionTag;
import fenmerex.echoes_of_avalon.common.item.component.ItemDescriptionTags;

import it.unimi.dsi.fastutil.ints.IntIntPair;

import java.util.EnumMap;
import java.util.List;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.data.AtlasIds;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.util.ARGB;

import static org.lwjgl.glfw.GLFW.GLFW_KEY_LEFT_SHIFT;

/**
 * Tooltip component that draws the item's description tag sprites, and their descriptions while left shift is held.
 */
public final class ClientItemDescriptionTagsComponent implements ClientTooltipComponent {
  /**
   * Wrap width for description lines only; sprites are not limited by it, so a wider sprite still
   * widens the component past this.
   */
  private static final int MAX_WIDTH = 192;
  private static final Style DESCRIPTION_TEXT_STYLE = Style.EMPTY.applyLegacyFormat(ChatFormatting.GRAY);
  /**
   * Opaque dark grey that tints the one-pixel-offset copy of each sprite, forming its drop shadow.
   */
  private static final int SHADOW_COLOR = ARGB.colorFromFloat(1F, 0.25F, 0.25F, 0.25F);

  /**
   * Filled lazily and keyed by tag alone; entries stay until flushCache, even if the atlas, font
   * or language changes.
   */
  private final static EnumMap<ItemDescriptionTag, IntIntPair> TAG_SPRITE_SIZE_CACHE = new EnumMap<>(ItemDescriptionTag.class);
  private final static EnumMap<ItemDescriptionTag, List<FormattedText>> TAG_DESCRIPTION_CACHE = new EnumMap<>(ItemDescriptionTag.class);

  private static IntIntPair getTagSpriteSize(TextureAtlas source, ItemDescriptionTag tag) { // sprite size in pixels, from its UV span on the atlas
    return TAG_SPRITE_SIZE_CACHE.computeIfAbsent(tag, key -> {
      TextureAtlasSprite sprite = source.getSprite(tag.getSpriteLocation());
      // Width and height come from the sprite's UV span scaled by the mip-0 atlas size. For
      // example, U from 0.25 to 0.3125 on a 256-pixel atlas gives 0.0625*256 = 16; the int cast
      // truncates, so float error can drop a pixel.
      return IntIntPair.of((int)((sprite.getU1()-sprite.getU0())*source.getTexture().getWidth(0)), (int)((sprite.getV1()-sprite.getV0())*source.getTexture().getHeight(0)));
    });
  }

  private static List<FormattedText> getTagDescription(Font font, ItemDescriptionTag tag) {
    // Wraps the gray-styled translation at MAX_WIDTH; the first font and language used are what
    // stay cached.
    return TAG_DESCRIPTION_CACHE.computeIfAbsent(tag, key -> font.getSplitter().splitLines(Component.translatable(tag.getDescriptionId()).setStyle(DESCRIPTION_TEXT_STYLE), MAX_WIDTH, DESCRIPTION_TEXT_STYLE));
  }

  /**
   * Empties both caches so sizes and text are recomputed on their next use.
   */
  public static void flushCache() {
    TAG_SPRITE_SIZE_CACHE.clear();
    TAG_DESCRIPTION_CACHE.clear();
  }
  
  
  private final Minecraft minecraft;
  private final TextureAtlas textureAtlas;
  private final Set<ItemDescriptionTag> tags;
  
  public ClientItemDescriptionTagsComponent(ItemDescriptionTags tags) {
    this.minecraft = Minecraft.getInstance();
    // Resolved once per component; getAtlasOrThrow makes construction fail if the GUI atlas is
    // unavailable.
    this.textureAtlas = this.minecraft.getAtlasManager().getAtlasOrThrow(AtlasIds.GUI);
    this.tags = tags.tags();
  }

  @Override
  public int getWidth(Font font) {
    boolean showDescriptions = InputConstants.isKeyDown(this.minecraft.getWindow(), GLFW_KEY_LEFT_SHIFT);
    // Width is the widest sprite, or with shift held the widest sprite or description line; a
    // 16-pixel sprite with a 120-pixel line gives 120 with shift and 16 without.
    int width = 0;
    for (ItemDescriptionTag tag: this.tags) {
      width = Math.max(width, getTagSpriteSize(this.textureAtlas, tag).leftInt());
      if(showDescriptions) for (FormattedText text: getTagDescription(font, tag)) width = Math.max(width, font.width(text));
    }
    return width;
  }

  @Override
  public int getHeight(Font font) {
    boolean showDescriptions = InputConstants.isKeyDown(this.minecraft.getWindow(), GLFW_KEY_LEFT_SHIFT);
    int height = 0;
    for (ItemDescriptionTag tag: this.tags) {
      height += getTagSpriteSize(this.textureAtlas, tag).rightInt();
      // Heights add up: two 16-pixel sprites with 2 and 1 description lines at lineHeight 9 give
      // 16+18+16+9 = 59 with shift, 32 without.
      if(showDescriptions) height += font.lineHeight*getTagDescription(font, tag).size();
    }
    return height;
  }

  @Override
  public boolean showTooltipWithItemInHand() {
    return true;
  }

  @Override
  public void extractImage(Font font, int x, int y, int w, int h, GuiGraphicsExtractor graphics) {
    boolean showDescriptions = InputConstants.isKeyDown(this.minecraft.getWindow(), GLFW_KEY_LEFT_SHIFT);
    for (ItemDescriptionTag tag: this.tags) {
      IntIntPair size = getTagSpriteSize(this.textureAtlas, tag);
      // The shadow copy is drawn first, one pixel right and down, so the untinted sprite lands on
      // top of it.
      graphics.blitSprite(RenderPipelines.GUI_TEXTURED, tag.getSpriteLocation(), x+1, y+1, size.leftInt(), size.rightInt(), SHADOW_COLOR);
      graphics.blitSprite(RenderPipelines.GUI_TEXTURED, tag.getSpriteLocation(), x, y, size.leftInt(), size.rightInt());
      // y advances by sprite height, then by lineHeight per line, exactly as getHeight sums them,
      // so drawing fills the measured height.
      y += size.rightInt();
      if(showDescriptions) for (FormattedText text: getTagDescription(font, tag)) {
        // Each line keeps the gray style set when it was wrapped; the white argument is only the
        // base colour.
        graphics.text(font, Language.getInstance().getVisualOrder(text), x, y, 0xFFFFFFFF);
        y += font.lineHeight;
      }
    }
  }
}
