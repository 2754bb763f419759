package app.data;

public class ChannelRepository {
}
