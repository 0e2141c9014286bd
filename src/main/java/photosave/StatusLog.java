package photosave;

/**
 * The messages of one save. Lines may hold HTML, so the text is shown through Html.fromHtml.
 */
public class StatusLog {

    private final StringBuilder text = new StringBuilder();

    public void appendLine(String line) {
        text.append(line).append("<br>");
    }

    @Override
    public String toString() {
        return text.toString();
    }
}
