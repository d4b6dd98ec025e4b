package quizservice;

/**
 * Test code alone: grants premium or a payment on the stand-in web service, which itself answers
 * unpaid. Same package, so it reaches the service's users and catalogue.
 */
public final class Grants {

    private Grants() {
    }

    /** Gives that user premium (unlocks type-2 modules). */
    public static void grantPremium(QuizService server, String user) {
        synchronized (server) {
            server.user(user).premium = true;
        }
    }

    /** Records a payment of that module for that user, running from now for the given days. */
    public static void grantPayment(QuizService server, String user, int moduleId, int days) {
        synchronized (server) {
            Catalogue.Module m = server.data.modules.get(moduleId);
            QuizService.Payment p = new QuizService.Payment();
            p.id = server.nextPaymentId++;
            p.moduleId = moduleId;
            p.price = m == null ? 0f : Float.parseFloat(m.price);
            p.created = System.currentTimeMillis();
            p.start = p.created;
            p.expired = p.created + days * Catalogue.DAY;
            server.user(user).payments.add(p);
        }
    }
}
