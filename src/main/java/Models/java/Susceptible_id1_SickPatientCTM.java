/*
 * A SickPatientCTM that only sets its default model name; all behavior is inherited.
 */
package Models.java;

public class Susceptible_id1_SickPatientCTM extends SickPatientCTM {
	private static final long serialVersionUID = 1L;


	public Susceptible_id1_SickPatientCTM() {
		this("Susceptible_id1_SickPatientCTM");
	}


	public Susceptible_id1_SickPatientCTM(String nm) {
		super(nm);
	}

}
