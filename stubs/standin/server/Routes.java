// Stand-in server (not part of the app): the list of every part's route table.
package standin.server;

/**
 * The one place where every part's route table is
 * registered. A part adds its paths in a file of its own (a class with
 * {@code static void register(Router router)}, see UserRoutes) and one line here.
 */
final class Routes {

    private Routes() {
    }

    static void registerAll(Router router) {
        UserRoutes.register(router);
        PlayRoutes.register(router);
        MainRoutes.register(router);
        CommunityRoutes.register(router);
        ProfileRoutes.register(router);
        SeatRoutes.register(router);
        FantingRoutes.register(router);
        SpeakRoutes.register(router);
        WordRoutes.register(router);
        TaskRoutes.register(router);
        ExamRoutes.register(router);
        CoursesRoutes.register(router);
        FviewRoutes.register(router);
    }
}
