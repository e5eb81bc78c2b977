package in.lorrivio.havellsolar;

public final class Manifest {
  public static final class permission {
    /**
     * Permission required to receive messages
     */
    public static final String C2D_MESSAGE="in.lorrivio.havellsolar.permission.C2D_MESSAGE";
  }
}
