-- Schema and seed data of the local replacement for the app's backend (stubs/server).
-- H2 in MSSQLServer mode; names keep their case, so columns come back exactly as the app's models
-- name them. Text dates are kept as text: yyyy-MM-dd, and yyyy-MM-dd HH:mm:ss (UTC) for
-- ModificationDate, which the app compares with CAST(... AS DATETIME).

-- ---------------------------------------------------------------- users, sessions, permissions

-- Everything the login answers (UserInfo) plus the UsersList extras.
CREATE TABLE Users (
    Id VARCHAR(64) PRIMARY KEY,
    UserId INT NOT NULL,
    Username VARCHAR(256) NOT NULL,
    Organization VARCHAR(256),
    StaffID VARCHAR(64),
    FullName VARCHAR(256),
    Designation VARCHAR(256),
    IsActive INT DEFAULT 1,
    Email VARCHAR(256),
    PhoneNumber VARCHAR(64),
    FBEmail VARCHAR(256),
    TWEmail VARCHAR(256),
    GoogleEmail VARCHAR(256),
    MSEmail VARCHAR(256),
    ProgramRole VARCHAR(1024) DEFAULT '' NOT NULL,
    UserType INT DEFAULT 1,
    Gender INT DEFAULT 0
);

CREATE VIEW UsersList AS
    SELECT Id, Username, Email, PhoneNumber, UserId, Designation, StaffID, ProgramRole, Organization,
           FullName, UserType, IsActive, Gender
    FROM Users;

-- Session tokens handed out by login; fetch and sync need a live one.
CREATE TABLE UserSession (
    Token VARCHAR(128) PRIMARY KEY,
    UserId VARCHAR(64) NOT NULL,
    Username VARCHAR(256) NOT NULL,
    CreatedDate VARCHAR(30),
    IsLive INT DEFAULT 1
);

-- Geographic grants per user; 0 means every region / country / program / office.
CREATE TABLE UserGlobalGeo (
    UserGlobalGeoId INT PRIMARY KEY,
    UserId VARCHAR(64) NOT NULL,
    RegionId INT DEFAULT 0,
    CountryId INT DEFAULT 0,
    ProgramId INT DEFAULT 0,
    FieldOfficeId INT DEFAULT 0
);

-- The concrete grants, as the app lists the places each user works in.
CREATE VIEW UserPermittedLocation AS
    SELECT UserGlobalGeoId, UserId, RegionId, CountryId, ProgramId, FieldOfficeId
    FROM UserGlobalGeo
    WHERE RegionId <> 0 AND CountryId <> 0;

-- The Microsoft tenant's accounts as Graph /me describes them: sign-in name and mailbox address.
-- An account without a mailbox has no Mail; an account not listed has its mailbox at its sign-in name.
CREATE TABLE DirectoryAccount (
    UserPrincipalName VARCHAR(256) PRIMARY KEY,
    Mail VARCHAR(256)
);

-- System roles of the users (71bbbc21-... allows the no-hire list).
CREATE TABLE AspNetUserRoleList (
    Id INT PRIMARY KEY,
    AppUserId INT,
    UserId VARCHAR(64),
    RoleId VARCHAR(64)
);

-- ---------------------------------------------------------------- geography

CREATE TABLE Region (
    RegionId INT PRIMARY KEY,
    RegionName VARCHAR(256),
    Source VARCHAR(64),
    SourceId VARCHAR(64),
    IsActive INT DEFAULT 1
);

CREATE TABLE Country (
    CountryId INT PRIMARY KEY,
    CountryName VARCHAR(256),
    RegionId INT,
    CountryCallingCode VARCHAR(16),
    IsActive INT DEFAULT 1
);

CREATE TABLE Program (
    ProgramId INT PRIMARY KEY,
    ProgramName VARCHAR(256),
    RegionId INT,
    CountryId INT,
    Source VARCHAR(64),
    SourceId VARCHAR(64),
    IsMapped INT DEFAULT 1,
    IsDisplay INT DEFAULT 1
);

CREATE TABLE FieldOffice (
    FieldOfficeId INT PRIMARY KEY,
    OfficeName VARCHAR(256),
    RegionId INT,
    CountryId INT,
    Source VARCHAR(64),
    SourceId VARCHAR(64),
    IsMapped INT DEFAULT 1,
    IsDisplay INT DEFAULT 1
);

CREATE TABLE ZoneBlock (
    ZoneBlockId INT PRIMARY KEY,
    ZoneBlockName VARCHAR(256),
    RegionId INT,
    CountryId INT,
    FieldOfficeId INT
);

-- ---------------------------------------------------------------- lookups

CREATE TABLE CountryOfOrigin (
    Id INT PRIMARY KEY,
    OriginCountryId INT,
    OriginCountryName VARCHAR(256),
    RegionId INT,
    CountryId INT
);

CREATE TABLE JobRole (
    JobRoleId INT PRIMARY KEY,
    JobRoleName VARCHAR(256),
    WrittenAssesmentRequired INT DEFAULT 0,
    RegionId INT,
    CountryId INT,
    ProgramId INT DEFAULT 0,
    FieldOfficeId INT DEFAULT 0,
    ZoneBlockId INT DEFAULT 0
);

CREATE TABLE VolunteerType (
    VolunteerTypeId INT PRIMARY KEY,
    VolunteerTypeName VARCHAR(256),
    CountryOfOrigin INT,
    ReferenceCheckRequired INT DEFAULT 0,
    PoliceOrRegulatoryAuthorityCheckRequired INT DEFAULT 0,
    RegionId INT,
    CountryId INT,
    ProgramId INT DEFAULT 0,
    FieldOfficeId INT DEFAULT 0,
    ZoneBlockId INT DEFAULT 0
);

CREATE TABLE IDNumberType (
    IDNumberTypeId INT PRIMARY KEY,
    IDNumberTypeName VARCHAR(256),
    RegionId INT,
    CountryId INT,
    ProgramId INT DEFAULT 0,
    FieldOfficeId INT DEFAULT 0,
    ZoneBlockId INT DEFAULT 0
);

CREATE TABLE ReferenceCheckType (
    ReferenceCheckTypeId INT PRIMARY KEY,
    ReferenceCheckTypeName VARCHAR(256)
);

CREATE TABLE TrainingTopic (
    TrainingTopicId INT PRIMARY KEY,
    TrainingTopicName VARCHAR(256)
);

CREATE TABLE ProgramRoles (
    Id VARCHAR(64) PRIMARY KEY,
    ProgramRoleName VARCHAR(256)
);

-- ---------------------------------------------------------------- form data (ids given by the server)

CREATE TABLE Profile (
    VolunteerId BIGINT GENERATED BY DEFAULT AS IDENTITY PRIMARY KEY,
    UUID VARCHAR(64),
    VolunteerName VARCHAR(512),
    FirstName VARCHAR(256),
    MiddleName VARCHAR(256),
    LastName VARCHAR(256),
    DateOfBirth VARCHAR(30),
    Gender INT,
    CountryOfOrigin INT,
    HostCountryId INT,
    IDNumber VARCHAR(128),
    IDNumberTypeId VARCHAR(32),
    PhotoPathFront VARCHAR(1024),
    PhotoPathBack VARCHAR(1024),
    IDNumberTwo VARCHAR(128),
    IDNumberTwoTypeId VARCHAR(32),
    PhotoPathTwoFront VARCHAR(1024),
    PhotoPathTwoBack VARCHAR(1024),
    BiometricPath VARCHAR(1024),
    Email VARCHAR(256),
    CountryCallingCode VARCHAR(16),
    ContactNumber VARCHAR(64),
    RegionId INT,
    CountryId INT,
    ProgramId INT,
    FieldOfficeId INT,
    DataCollectionDate VARCHAR(30),
    UserId INT,
    Latitude VARCHAR(32),
    Longitude VARCHAR(32),
    Status INT DEFAULT 5,
    ModifiedBy INT,
    ModificationDate VARCHAR(30),
    IsVerified INT DEFAULT 0,
    VerifiedBy INT DEFAULT 0,
    VerificationDate VARCHAR(30),
    VerificationNote VARCHAR(2048)
);

CREATE TABLE Onboard (
    OnboardId BIGINT GENERATED BY DEFAULT AS IDENTITY PRIMARY KEY,
    UUID VARCHAR(64),
    VolunteerId BIGINT,
    ContractStart VARCHAR(30),
    ContractEnd VARCHAR(30),
    IsActive INT,
    ZoneBlockId VARCHAR(32),
    JobRoleId INT,
    LineManagerId INT,
    ProjectCoordinatorId INT,
    WrittenAssessmentConducted INT,
    WrittenAssessmentFilePath VARCHAR(1024),
    InterviewConducted INT,
    InterviewNoteFilePath VARCHAR(1024),
    ReferenceCheckConducted INT,
    ReferenceCheckTypeOne VARCHAR(32),
    ReferenceCheckTypeTwo VARCHAR(32),
    ReferenceCheckFilePathOne VARCHAR(1024),
    ReferenceCheckFilePathTwo VARCHAR(1024),
    CriminalDeclarationSigned INT,
    CriminalDeclarationFilePath VARCHAR(1024),
    PoliceCheckDone INT,
    PoliceCheckFilePath VARCHAR(1024),
    ChildSafeguardSigned INT,
    ChildSafeguardFilePath VARCHAR(1024),
    CodeOfConductSigned INT,
    CodeOfConductFilePath VARCHAR(1024),
    RegionId INT,
    CountryId INT,
    ProgramId INT,
    FieldOfficeId INT,
    DataCollectionDate VARCHAR(30),
    UserId INT,
    Latitude VARCHAR(32),
    Longitude VARCHAR(32),
    Status INT DEFAULT 5,
    ModifiedBy INT,
    ModificationDate VARCHAR(30),
    IsVerified INT DEFAULT 0,
    VerifiedBy INT DEFAULT 0,
    VerificationDate VARCHAR(30),
    VerificationNote VARCHAR(2048)
);

CREATE TABLE Review (
    ReviewId BIGINT GENERATED BY DEFAULT AS IDENTITY PRIMARY KEY,
    UUID VARCHAR(64),
    OnboardId BIGINT,
    VolunteerId BIGINT,
    EvaluationDate VARCHAR(30),
    EvaluationTime VARCHAR(30),
    EvaluationOutcome INT,
    Justification VARCHAR(4000),
    EvaluationNotePath VARCHAR(1024),
    DataCollectionDate VARCHAR(30),
    UserId INT,
    Latitude VARCHAR(32),
    Longitude VARCHAR(32),
    Status INT DEFAULT 5,
    ModifiedBy INT,
    ModificationDate VARCHAR(30),
    IsVerified INT DEFAULT 0,
    VerifiedBy INT DEFAULT 0,
    VerificationDate VARCHAR(30),
    VerificationNote VARCHAR(2048)
);

CREATE TABLE NoHire (
    NoHireId BIGINT GENERATED BY DEFAULT AS IDENTITY PRIMARY KEY,
    OnboardId BIGINT,
    VolunteerId BIGINT,
    UUID VARCHAR(64),
    HasPolicyViolated INT,
    DatexCaseNumber VARCHAR(128),
    ViolationNote VARCHAR(4000),
    CanReHire INT,
    DataCollectionDate VARCHAR(30),
    UserId INT,
    Latitude VARCHAR(32),
    Longitude VARCHAR(32),
    Status INT DEFAULT 5,
    ModifiedBy INT,
    ModificationDate VARCHAR(30),
    IsVerified INT DEFAULT 0,
    VerifiedBy INT DEFAULT 0,
    VerificationDate VARCHAR(30),
    VerificationNote VARCHAR(2048)
);

CREATE TABLE DatixData (
    Id BIGINT GENERATED BY DEFAULT AS IDENTITY PRIMARY KEY,
    DatexCaseNumber VARCHAR(128),
    RegionId INT,
    CountryId INT,
    VolunteerName VARCHAR(512),
    FirstName VARCHAR(256),
    MiddleName VARCHAR(256),
    LastName VARCHAR(256),
    Gender INT,
    DateOfBirth VARCHAR(30),
    CountryOfOrigin INT,
    ReportedDate VARCHAR(30),
    ViolationNote VARCHAR(4000),
    IsReportedToPolice VARCHAR(8),
    CanReHire INT,
    DataCollectionDate VARCHAR(30),
    UserId INT,
    Latitude VARCHAR(32),
    Longitude VARCHAR(32),
    Status INT DEFAULT 5,
    ModifiedBy INT,
    ModificationDate VARCHAR(30),
    IsVerified INT DEFAULT 0,
    VerifiedBy INT DEFAULT 0,
    VerificationDate VARCHAR(30),
    VerificationNote VARCHAR(2048)
);

CREATE TABLE CSTraining (
    TrainingId BIGINT GENERATED BY DEFAULT AS IDENTITY PRIMARY KEY,
    UUID VARCHAR(64),
    TrainingTopicId INT,
    TrainingDate VARCHAR(30),
    TrainingDuration VARCHAR(16),
    TrainingVenue VARCHAR(512),
    TrainingRemarks VARCHAR(4000),
    TrainingAttachmentPath VARCHAR(1024),
    ValidTill VARCHAR(30),
    FacilitatorId INT,
    ZoneBlockId VARCHAR(32),
    RegionId INT,
    CountryId INT,
    ProgramId INT,
    FieldOfficeId INT,
    DataCollectionDate VARCHAR(30),
    UserId INT,
    Latitude VARCHAR(32),
    Longitude VARCHAR(32),
    Status INT DEFAULT 5,
    ModifiedBy INT,
    ModificationDate VARCHAR(30),
    IsVerified INT DEFAULT 0,
    VerifiedBy INT DEFAULT 0,
    VerificationDate VARCHAR(30),
    VerificationNote VARCHAR(2048)
);

CREATE TABLE CSTrainingMember (
    RowId BIGINT GENERATED BY DEFAULT AS IDENTITY PRIMARY KEY,
    TrainingId BIGINT NOT NULL,
    OnboardId BIGINT,
    VolunteerId BIGINT,
    Remarks VARCHAR(4000),
    DataCollectionDate VARCHAR(30),
    UserId INT,
    Latitude VARCHAR(32),
    Longitude VARCHAR(32),
    Status INT DEFAULT 5,
    ModifiedBy INT,
    ModificationDate VARCHAR(30),
    IsVerified INT DEFAULT 0,
    VerifiedBy INT DEFAULT 0,
    VerificationDate VARCHAR(30),
    VerificationNote VARCHAR(2048)
);

-- ================================================================ seed

-- Program roles (the app labels and filters users by these ids).
INSERT INTO ProgramRoles (Id, ProgramRoleName) VALUES
    ('afffc021-0f49-4f42-b664-1a4aae583b91', 'Line Manager'),
    ('96725230-efb1-49dd-bfbb-3249f668972a', 'Project Coordinator'),
    ('1691891a-ea45-4612-8afd-6d07e800d290', 'Training Facilitator'),
    ('92a0726d-8e64-4434-bba9-c01b17871ce1', 'HR Coordinator');

-- The signing-in account holds all four program roles; a colleague is a second line manager and
-- project coordinator. Username is the account's mail as the sign-in reports it.
INSERT INTO Users (Id, UserId, Username, Organization, StaffID, FullName, Designation, IsActive, Email,
                   PhoneNumber, FBEmail, TWEmail, GoogleEmail, MSEmail, ProgramRole, UserType, Gender) VALUES
    ('5f0c9d3e-2b7a-4c41-9e55-7d1a2b3c4d01', 1, 'vms.user@example.org', 'Example Organisation', 'STF-0001',
     'Amina Rahman', 'Child Protection Officer', 1, 'vms.user@example.org', '+8801700000001', '', '', '',
     'vms.user@example.org',
     'afffc021-0f49-4f42-b664-1a4aae583b91,96725230-efb1-49dd-bfbb-3249f668972a,1691891a-ea45-4612-8afd-6d07e800d290,92a0726d-8e64-4434-bba9-c01b17871ce1',
     1, 2),
    ('5f0c9d3e-2b7a-4c41-9e55-7d1a2b3c4d02', 2, 'field.manager@example.org', 'Example Organisation', 'STF-0002',
     'Karim Hossain', 'Field Manager', 1, 'field.manager@example.org', '+8801700000002', '', '', '',
     'field.manager@example.org',
     'afffc021-0f49-4f42-b664-1a4aae583b91,96725230-efb1-49dd-bfbb-3249f668972a',
     1, 1);

-- A shared front-desk account of the tenant, without a mailbox.
INSERT INTO DirectoryAccount (UserPrincipalName, Mail) VALUES
    ('front.desk@example.org', NULL);

INSERT INTO UserGlobalGeo (UserGlobalGeoId, UserId, RegionId, CountryId, ProgramId, FieldOfficeId) VALUES
    (1, '5f0c9d3e-2b7a-4c41-9e55-7d1a2b3c4d01', 1, 1, 1, 1),
    (2, '5f0c9d3e-2b7a-4c41-9e55-7d1a2b3c4d02', 1, 1, 1, 1);

-- 71bbbc21-... is the system role that opens the no-hire list.
INSERT INTO AspNetUserRoleList (Id, AppUserId, UserId, RoleId) VALUES
    (1, 1, '5f0c9d3e-2b7a-4c41-9e55-7d1a2b3c4d01', '71bbbc21-5a83-4d36-ace7-7fc4c41fc01c');

INSERT INTO Region (RegionId, RegionName, Source, SourceId, IsActive) VALUES
    (1, 'Asia', 'HQ', 'R-01', 1),
    (2, 'East Africa', 'HQ', 'R-02', 1);

INSERT INTO Country (CountryId, CountryName, RegionId, CountryCallingCode, IsActive) VALUES
    (1, 'Bangladesh', 1, '+880', 1),
    (2, 'Kenya', 2, '+254', 1);

INSERT INTO Program (ProgramId, ProgramName, RegionId, CountryId, Source, SourceId, IsMapped, IsDisplay) VALUES
    (1, 'Child Protection Response', 1, 1, 'HQ', 'P-01', 1, 1),
    (2, 'Education Response', 2, 2, 'HQ', 'P-02', 1, 1);

INSERT INTO FieldOffice (FieldOfficeId, OfficeName, RegionId, CountryId, Source, SourceId, IsMapped, IsDisplay) VALUES
    (1, 'Coastal Field Office', 1, 1, 'HQ', 'F-01', 1, 1),
    (2, 'Northern Field Office', 2, 2, 'HQ', 'F-02', 1, 1);

INSERT INTO ZoneBlock (ZoneBlockId, ZoneBlockName, RegionId, CountryId, FieldOfficeId) VALUES
    (1, 'Zone 1 - Block A', 1, 1, 1),
    (2, 'Zone 1 - Block B', 1, 1, 1),
    (3, 'Zone 2 - Block A', 1, 1, 1);

INSERT INTO CountryOfOrigin (Id, OriginCountryId, OriginCountryName, RegionId, CountryId) VALUES
    (1, 1, 'Bangladesh', 1, 1),
    (2, 2, 'Myanmar', 1, 1);

INSERT INTO VolunteerType (VolunteerTypeId, VolunteerTypeName, CountryOfOrigin, ReferenceCheckRequired,
                           PoliceOrRegulatoryAuthorityCheckRequired, RegionId, CountryId, ProgramId, FieldOfficeId, ZoneBlockId) VALUES
    (1, 'Host community volunteer', 1, 1, 1, 1, 1, 0, 0, 0),
    (2, 'Refugee community volunteer', 2, 1, 0, 1, 1, 0, 0, 0);

INSERT INTO JobRole (JobRoleId, JobRoleName, WrittenAssesmentRequired, RegionId, CountryId, ProgramId, FieldOfficeId, ZoneBlockId) VALUES
    (1, 'Community Volunteer', 0, 1, 1, 0, 0, 0),
    (2, 'Child Protection Facilitator', 1, 1, 1, 0, 0, 0),
    (3, 'Outreach Volunteer', 0, 1, 1, 0, 0, 0);

INSERT INTO IDNumberType (IDNumberTypeId, IDNumberTypeName, RegionId, CountryId, ProgramId, FieldOfficeId, ZoneBlockId) VALUES
    (1, 'National ID', 1, 1, 0, 0, 0),
    (2, 'Passport', 1, 1, 0, 0, 0),
    (3, 'Registration Card', 1, 1, 0, 0, 0);

INSERT INTO ReferenceCheckType (ReferenceCheckTypeId, ReferenceCheckTypeName) VALUES
    (1, 'Phone reference'),
    (2, 'Written reference');

INSERT INTO TrainingTopic (TrainingTopicId, TrainingTopicName) VALUES
    (1, 'Child Safeguarding'),
    (2, 'Code of Conduct'),
    (3, 'Psychological First Aid');

-- Safeguarding (Datix) cases; the app downloads those of its working region and country.
INSERT INTO DatixData (DatexCaseNumber, RegionId, CountryId, VolunteerName, FirstName, MiddleName, LastName,
                       Gender, DateOfBirth, CountryOfOrigin, ReportedDate, ViolationNote, IsReportedToPolice,
                       CanReHire, DataCollectionDate, UserId, Latitude, Longitude, Status, ModifiedBy,
                       ModificationDate, IsVerified, VerifiedBy, VerificationDate, VerificationNote) VALUES
    ('DX-2023-0412', 1, 1, 'Rafiq Ahmed', 'Rafiq', '', 'Ahmed', 1, '1991-03-14', 1, '2023-11-02',
     'Breach of the code of conduct during a distribution.', '1', 0, '2023-11-02 08:15:00', 1, '', '', 5, 1,
     '2024-01-15 09:30:00', 0, 0, '', ''),
    ('DX-2024-0027', 1, 1, 'Nasima Begum', 'Nasima', '', 'Begum', 2, '1988-07-30', 2, '2024-02-19',
     'Unsupervised contact with children outside the activity hours.', '0', 0, '2024-02-19 11:40:00', 1, '', '', 5, 1,
     '2024-02-20 10:05:00', 0, 0, '', ''),
    ('DX-2024-0105', 2, 2, 'Peter Otieno', 'Peter', '', 'Otieno', 1, '1995-12-01', 1, '2024-04-08',
     'Use of personal phone to photograph children.', '1', 0, '2024-04-08 14:20:00', 2, '', '', 5, 2,
     '2024-04-09 07:45:00', 0, 0, '', '');
