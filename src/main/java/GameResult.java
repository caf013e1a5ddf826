/**
 * What a finished game leaves behind: its final score, which the score table and the online
 * submission read.
 */
final class GameResult {
    int score;
}
