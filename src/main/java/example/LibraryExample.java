package example;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.List;

import androidx.room.RoomDatabase;
import coroutines.context.Continuation;
import coroutines.context.CoroutineContext;
import coroutines.context.CoroutineStartKt;
import coroutines.context.EmptyCoroutineContext;
import db.statement.StatementRunner;
import games.GamesApi;
import games.service.ScoreSubmitClient;
import games.service.SnapshotsClient;
import sqlite.SimpleSQLiteQuery;
import sqlite.SupportSQLiteStatement;
import tasks.PendingTask;

/**
 * The library parts as a caller uses them on the plain JVM, through the stand-ins in stubs/: a
 * leaderboard on the games service, a coroutine, and rows inserted by a bound query. Each call's
 * result is printed.
 */
public final class LibraryExample {

    private static final String INSERT = "INSERT INTO breaks (player, points, century) VALUES (?, ?, ?)";

    public static void main(String[] args) throws Exception {
        // Two scores to one leaderboard, loaded back best first.
        ScoreSubmitClient scores = new ScoreSubmitClient(null, new GamesApi.Options("example"));
        scores.submitScore("highest-break", 54);
        scores.submitScore("highest-break", 147);
        PendingTask<List<Long>> loaded = new SnapshotsClient(null, null).load("highest-break", false, 10);
        System.out.println("leaderboard highest-break: " + loaded.getResult());

        // A coroutine whose completion receives the block's result.
        CoroutineStartKt.startCoroutine(
                (String player, Continuation<? super String> continuation) -> player + " to break",
                "Ann", new Continuation<String>() {
                    @Override
                    public CoroutineContext getContext() {
                        return EmptyCoroutineContext.INSTANCE;
                    }

                    @Override
                    public void resumeWith(Object result) {
                        System.out.println("coroutine completed with: " + result);
                    }
                });

        // Queries bound with their arguments, inserted through one shared statement.
        try (Connection connection = DriverManager.getConnection("jdbc:sqlite::memory:")) {
            connection.createStatement().execute("CREATE TABLE breaks (player TEXT, points INTEGER, century INTEGER)");
            StatementRunner<SimpleSQLiteQuery> inserter = new StatementRunner<>(new RoomDatabase(connection)) {
                @Override
                protected String createQuery() {
                    return INSERT;
                }

                @Override
                protected void bind(SupportSQLiteStatement statement, SimpleSQLiteQuery row) {
                    row.bindTo(statement);
                }
            };
            inserter.execute(new SimpleSQLiteQuery(INSERT, new Object[] {"Ann", 147, true}));
            inserter.execute(new SimpleSQLiteQuery(INSERT, new Object[] {"Bob", 54, false}));
            ResultSet rows = connection.createStatement().executeQuery("SELECT player, points, century FROM breaks");
            while (rows.next()) {
                System.out.println("row: " + rows.getString(1) + ", " + rows.getInt(2) + ", " + rows.getInt(3));
            }
        }
    }
}
