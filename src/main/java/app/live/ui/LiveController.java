package app.live.ui;

public class LiveController {
}
