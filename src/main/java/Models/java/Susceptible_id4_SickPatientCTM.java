/*
 * A SickPatientCTM that only sets its default model name; all behavior is inherited.
 */
package Models.java;

public class Susceptible_id4_SickPatientCTM extends SickPatientCTM {
	private static final long serialVersionUID = 1L;


	public Susceptible_id4_SickPatientCTM() {
		this("Susceptible_id4_SickPatientCTM");
	}


	public Susceptible_id4_SickPatientCTM(String nm) {
		super(nm);
	}

}
