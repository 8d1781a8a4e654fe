/*
 * Holds the FontAdapter that a font row's click handler reads from.
 */
package editor.fonts;

public class FontSelectListener implements FontAdapter.FontSelectCallback
{
	public final FontAdapter adapter;

	public FontSelectListener(FontAdapter adapter)
	{
		this.adapter = adapter;
	}
}
